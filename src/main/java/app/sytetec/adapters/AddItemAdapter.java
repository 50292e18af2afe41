/*
 * Shows a list of products, each row with name, item ID, unit, an empty price field and an add
 * button. A tap on the button passes the row view to this adapter's two-argument onPairChanged.
 * That method maps the row back to its adapter position through the RecyclerView and checks the
 * typed price. It then hands the position and trimmed price to AddItemClickListener.onAddItem, or
 * shows an error snackbar. setProducts replaces the whole list and redraws every row; adapter
 * positions equal product indexes, as there is no header row.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.FreshAddItemModel;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;

import java.util.ArrayList;

public class AddItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PairActionListener{
    private Activity activity;
    /**
     * Starts empty and may be replaced with null by setProducts; getItemCount then reports zero
     * rows.
     */
    ArrayList<FreshAddItemModel.Product> products = new ArrayList<>();
    private AddItemClickListener addItemClick;
    /**
     * Used only to turn a tapped row view back into its adapter position.
     */
    private RecyclerView recyclerView;

    private static final int FRESH_ORDER = 1;

    public AddItemAdapter(Activity activity, AddItemClickListener callback, RecyclerView recyclerView) {
        this.activity = activity;
        this.addItemClick = callback;
        this.recyclerView = recyclerView;
    }

    public void setProducts(ArrayList<FreshAddItemModel.Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fresh_add_item, parent, false);

        return new AddItemViewHolder(itemLayoutView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Any exception while filling the row is printed and swallowed, leaving the fields not yet
        // set with their earlier texts.
        try {

            if (holder instanceof AddItemViewHolder) {
                int indexOfOrderItems = position;
                AppLogger.logDebug("TAG", "indexOfOrderItems = " + indexOfOrderItems);
                AddItemViewHolder freshOrderHolder = (AddItemViewHolder) holder;
                freshOrderHolder.nameText.setText(""+products.get(indexOfOrderItems).getSubItemName());
                freshOrderHolder.categoryText.setText("Item ID: "+products.get(indexOfOrderItems).getSubItemId());
                freshOrderHolder.subcategoryText.setText("Unit: "+products.get(indexOfOrderItems).getBaseUnit());
                // A reused row must not keep the price typed for another product.
                freshOrderHolder.priceEdit.setText("");
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public class AddItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView categoryText;
        public TextView subcategoryText;
        public EditText priceEdit;
        private Button addBtn;


        public AddItemViewHolder(final View itemView, final PairActionListener listener) {
            super(itemView);

            priceEdit = (EditText)itemView.findViewById(R.id.tvPrice);
            addBtn = (Button)itemView.findViewById(R.id.add_button);
            nameText = (TextView) itemView.findViewById(R.id.item_name_textview);
            categoryText = (TextView) itemView.findViewById(R.id.item_cate_name_textview);
            subcategoryText = (TextView) itemView.findViewById(R.id.item_subcate_name_textview);

            // Passes the button and the row root; the adapter needs the root both to find the
            // row's position and to read this row's own price field.
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPairChanged(addBtn, itemView);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if(products == null || products.size() == 0){
            return 0;
        }else{
            return products.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return FRESH_ORDER;
    }

    /**
     * Rows here report only through the two-argument form, so this one does nothing.
     */
    @Override
    public void onPairChanged(View view, View sourceView, boolean checked) {

    }

    @Override
    public void onPairChanged(View view, View sourceView) {
        // NO_POSITION comes back when the row is not tied to an adapter position, for example
        // while it is being removed; the tap is then ignored, and so is any view other than the
        // add button.
        int indexOfOrderItems = recyclerView.getChildAdapterPosition(sourceView);
        if (indexOfOrderItems != RecyclerView.NO_POSITION && view.getId() == R.id.add_button) {
            EditText priceEditText = (EditText)sourceView.findViewById(R.id.tvPrice);
            // Only a non-empty trimmed text whose parsed amount is above zero is forwarded, and it
            // goes out as the trimmed text, so " 25 " arrives as "25"; a blank field shows the
            // snackbar. The keyboard is hidden in both cases.
            if(!TextUtils.isEmpty(priceEditText.getText().toString().trim())&&AppUtils.parseAmount(priceEditText.getText().toString().trim())>0){
                addItemClick.onAddItem(indexOfOrderItems, priceEditText.getText().toString().trim());
            }else {
                Snackbar.make(sourceView, "Enter valid amount", Snackbar.LENGTH_SHORT).show();
            }
            hideKeyboard(activity);
        }
    }

    public interface AddItemClickListener {
        public void onAddItem(int selectedProductPosition, String price);
    }


    /**
     * Hides the soft keyboard for whichever view has focus; if no view has focus the call on the
     * null view fails and the exception is only printed.
     */
    public void hideKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
