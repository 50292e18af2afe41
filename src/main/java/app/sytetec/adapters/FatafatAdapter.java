/*
 * Lists order items as rows showing name, quantity with unit, and a checkbox tied to each item's
 * isItemSelected flag. Toggling a checkbox calls the three-argument onPairChanged with the row
 * view. That method finds the row's adapter position through the RecyclerView and writes the
 * checkbox state into the matching item. The item list is the caller's own list object, so the
 * caller sees each flag change directly; positions map straight to list indexes.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.FreshOrderDetailModel;
import app.sytetec.utils.AppLogger;

import java.util.ArrayList;

public class FatafatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PairActionListener{
    ArrayList<FreshOrderDetailModel.OrderItem> items = new ArrayList<>();
    private Activity activity;
    private FatafatCallback callback;
    private RecyclerView recyclerView;

    private static final int FRESH_ORDER = 1;
    private static final int ORDER_ITEM_HEADER = 2;

    public FatafatAdapter(Activity activity, ArrayList<FreshOrderDetailModel.OrderItem> items, FatafatCallback callback, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fresh_fatafat_item, parent, false);

        // The adapter itself is the listener, so every row's checkbox reports back into
        // onPairChanged below.
        return new FatafatViewHolder(itemLayoutView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            if (holder instanceof FatafatViewHolder) {
                int indexOfOrderItems = position;
                AppLogger.logDebug("TAG", "indexOfOrderItems = " + indexOfOrderItems);
                FatafatViewHolder freshOrderHolder = (FatafatViewHolder) holder;

                final FreshOrderDetailModel.OrderItem orderItem = items.get(indexOfOrderItems);

                freshOrderHolder.itemText.setText(orderItem.getSubItemName());
                // Quantity and unit name are joined with an "x", so quantity 2 and unit "kg" show
                // as "2xkg".
                freshOrderHolder.quantityText.setText(""+orderItem.getQuantity()+"x"+orderItem.getUnitName());
                // Set on every bind, because a reused row would otherwise keep the previous item's
                // tick.
                freshOrderHolder.checkBoxView.setChecked(orderItem.isItemSelected);

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public class FatafatViewHolder extends RecyclerView.ViewHolder{
        private CheckBox checkBoxView;
        public LinearLayout layout;
        public final TextView itemText;
        public final TextView quantityText;

        public FatafatViewHolder(final View itemView, final PairActionListener listener) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.item_view);
            quantityText = (TextView) itemView.findViewById(R.id.qty_view);
            checkBoxView = (CheckBox)itemView.findViewById(R.id.checkBoxView);
            layout = (LinearLayout)itemView.findViewById(R.id.main_layout);

            // Binding calls setChecked with the item's stored flag, so this listener may also
            // fire then, storing the same value back.
            checkBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    listener.onPairChanged(checkBoxView, itemView, checked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return FRESH_ORDER;
    }

    /**
     * Rows here report only through the three-argument form, so this one does nothing.
     */
    @Override
    public void onPairChanged(View view, View sourceView) {

    }

    @Override
    public void onPairChanged(View view, View sourceView, boolean checked) {
        int indexOfOrderItems = recyclerView.getChildAdapterPosition(sourceView);
        // NO_POSITION means the row is not tied to an item right now, and the change is dropped.
        if (indexOfOrderItems != RecyclerView.NO_POSITION && view.getId() == R.id.checkBoxView) {
            CheckBox checkBoxView = (CheckBox) sourceView.findViewById(R.id.checkBoxView);
            // Only the flag is updated; no rebind is requested, since the box already shows the
            // new state.
            items.get(indexOfOrderItems).isItemSelected = checkBoxView.isChecked();
        }
    }

    public interface FatafatCallback{

    }
}
