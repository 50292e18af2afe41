/*
 * Shows a header holding the order total, followed by one row per order item. Each item row has
 * name, quantity, line amount, an editable unit price and a checkbox. A checked item counts as
 * left out: its unit shows 0, its price field is locked and the total skips it. Checkbox changes,
 * and price edits confirmed with Enter or Done, come back through the PairActionListener methods,
 * which update the matching OrderItem and rebind all rows. Rebinding the header recomputes the
 * total and reports it to TotalListener; adapter position 0 is always the header, so item index is
 * position minus one.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.FreshOrderDetailModel;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;

import java.util.ArrayList;

public class GroceryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PairActionListener{
    private Activity activity;
    private ArrayList<FreshOrderDetailModel.OrderItem> orderItems = new ArrayList<>();
    private TotalListener callback;
    private String groceryAmount;
    private static final int FRESH_GROCERY_ORDER = 2;
    private static final int ORDER_ITEM_HEADER = 1;
    /**
     * Parsed once and used to color the item name inside each row's label.
     */
    private static final int color = Color.parseColor("#274BA0");
    private String updatedValue = "";
    /**
     * True only while onBindViewHolder sets a row's checkbox, so the checkbox listener can tell
     * binding apart from a user tap.
     */
    private boolean onBind;
    private RecyclerView recyclerView;

    /**
     * Built once in the constructor as a header marker followed by the order items, so the row
     * count is the item count at construction plus one; items added to orderItems later add no
     * rows.
     */
    private ArrayList<Object> recyclerList = new ArrayList<>();

    public GroceryOrderAdapter(Activity activity, ArrayList<FreshOrderDetailModel.OrderItem> orderItems, TotalListener callback, RecyclerView recyclerView, String groceryAmount) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        recyclerList.add(new GroceryHeaderMarker());
        recyclerList.addAll(orderItems);
        // Held by reference, so price and selection changes made here land in the caller's list.
        this.orderItems = orderItems;
        this.groceryAmount = groceryAmount;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == FRESH_GROCERY_ORDER){
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fresh_grocery_item, parent, false);
            // Each item row gets its own watcher, which is told the row's item index on every
            // bind.
            PriceWatcher priceWatcher = new PriceWatcher();
            return new GroceryItemViewHolder(itemLayoutView, this, priceWatcher);
        }else if(viewType == ORDER_ITEM_HEADER){
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_freah_header_item, parent, false);
            return new HeaderViewHolder(itemLayoutView);
        }else {
            // Any other view type also gets an item row, though getItemViewType only returns the
            // two known types.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fresh_grocery_item, parent, false);
            PriceWatcher priceWatcher = new PriceWatcher();
            return new GroceryItemViewHolder(itemLayoutView, this, priceWatcher);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        try {
            int indexOfOrderItems;

            if(holder instanceof HeaderViewHolder){
                HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
                // computeTotal also reports the total to the callback, so each header bind
                // notifies TotalListener.
                headerViewHolder.amountText.setText(""+computeTotal());
                headerViewHolder.amountText.setVisibility(View.VISIBLE);
            }else if(holder instanceof GroceryItemViewHolder) {
                // Position 0 is the header, so order items start at 1
                indexOfOrderItems = position - 1;
                AppLogger.logDebug("TAG", "indexOfOrderItems = " + indexOfOrderItems);
                GroceryItemViewHolder freshOrderHolder = (GroceryItemViewHolder) holder;
                final FreshOrderDetailModel.OrderItem orderItem = orderItems.get(indexOfOrderItems);


                try {
                    // Line amount is unit price times quantity, for example "12.5" and 4 give 50.0
                    // before money formatting; a unit price that does not parse as a number lands
                    // in the catch, which shows the item's sub-item amount instead.
                    double price = Double.parseDouble(orderItem.getUnitPrice());
                    double quantity = orderItem.getQuantity();

                    String uiAmount = AppUtils.getMoneyFormat().format(price*quantity);
                    if(!TextUtils.isEmpty(uiAmount)){
                        freshOrderHolder.productAmountText.setText(activity.getResources().getString(R.string.rupees_value_format_without_space, uiAmount));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    freshOrderHolder.productAmountText.setText(""+activity.getResources().getString(R.string.rupees_value_format_without_space, orderItem.getSubItemAmount()));
                }

                // Setting the box would otherwise run onPairChanged, which would rewrite the item
                // and request another full rebind from inside this bind.
                onBind = true;

                if(orderItem.isItemSelected){
                    freshOrderHolder.unitText.setText("0");
                    freshOrderHolder.priceEdit.setEnabled(false);
                    freshOrderHolder.checkBoxView.setChecked(true);
                }else {
                    freshOrderHolder.unitText.setText(orderItem.getQuantity()+"");
                    freshOrderHolder.priceEdit.setEnabled(true);
                    freshOrderHolder.checkBoxView.setChecked(false);
                }
                onBind = false;

                highlightText(freshOrderHolder.productNameText,"Item : "+orderItem.getSubItemName(), orderItem.getSubItemName()+"", color);
                // An unparseable unit price throws here, after the checkbox is set, so the outer
                // catch also skips the watcher position update for that row.
                freshOrderHolder.priceEdit.setText(AppUtils.getMoneyFormat().format(Double.parseDouble(orderItem.getUnitPrice())));
                freshOrderHolder.watcher.setPosition(indexOfOrderItems);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void highlightText(TextView textView, String wordSentence, String coloredWord, int color) {
        textView.setText(wordSentence, TextView.BufferType.SPANNABLE);
        Spannable s = (Spannable)textView.getText();
        // Colors only the first match, so for "Item : Rice" the span covers characters 7 to 11.
        int start = wordSentence.indexOf(coloredWord);
        s.setSpan(new ForegroundColorSpan(color), start, start + coloredWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public class GroceryItemViewHolder extends RecyclerView.ViewHolder {
        public TextView productAmountText;
        public TextView productNameText;
        public TextView unitText;
        public EditText priceEdit;
        public LinearLayout layout;
        private CheckBox checkBoxView;
        public PriceWatcher watcher;

        public GroceryItemViewHolder(final View itemView, final PairActionListener listener, PriceWatcher priceWatcher) {
            super(itemView);
            productAmountText = (TextView)itemView.findViewById(R.id.product_amount);
            productNameText = (TextView)itemView.findViewById(R.id.product_name);
            unitText = (TextView)itemView.findViewById(R.id.tvUnit);
            priceEdit = (EditText)itemView.findViewById(R.id.tvPrice);
            checkBoxView = (CheckBox)itemView.findViewById(R.id.checkBoxView);
            layout = (LinearLayout)itemView.findViewById(R.id.main_layout);

            checkBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Ignore changes made while binding
                    if(!onBind){
                        listener.onPairChanged(checkBoxView, itemView, checked);
                    }
                }
            });

            watcher = priceWatcher;
            priceEdit.addTextChangedListener(priceWatcher);

            // Enter on a hardware key or the Done action both commit the price; returning false
            // leaves the event to the default editor handling.
            priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        listener.onPairChanged(priceEdit, itemView);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return recyclerList==null?0:recyclerList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The marker object alone selects the header type; every other entry is an item row.
        Object object = recyclerList.get(position);

        if (object instanceof GroceryHeaderMarker)
            return ORDER_ITEM_HEADER;
        else
            return FRESH_GROCERY_ORDER;
    }

    @Override
    public void onPairChanged(View view, View sourceView) {
        int adapterPosition = recyclerView.getChildAdapterPosition(sourceView);
        // The NO_POSITION check below uses the adapter position, because subtracting one would
        // turn NO_POSITION (-1) into -2.
        int indexOfOrderItems = adapterPosition-1;
        if (adapterPosition != RecyclerView.NO_POSITION && view.getId() == R.id.tvPrice) {
            EditText priceEditText = (EditText) sourceView.findViewById(R.id.tvPrice);
            // A blank or non-numeric price leaves the stored price unchanged, but the rows are
            // still rebound, which rewrites the field from the stored value.
            if(!TextUtils.isEmpty(priceEditText.getText().toString().trim()) && !Double.isNaN(AppUtils.parseAmount(priceEditText.getText().toString().trim())))
                orderItems.get(indexOfOrderItems).setUnitPrice(priceEditText.getText().toString().trim());
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPairChanged(View view, View sourceView, boolean checked) {
        int adapterPosition = recyclerView.getChildAdapterPosition(sourceView);
        int indexOfOrderItems = adapterPosition-1;
        if (adapterPosition != RecyclerView.NO_POSITION && view.getId() == R.id.checkBoxView) {
            CheckBox checkBoxView = (CheckBox) sourceView.findViewById(R.id.checkBoxView);
            orderItems.get(indexOfOrderItems).isItemSelected = checkBoxView.isChecked();
            // The rebind also redraws the header, so checking an item at 5.0 x 3 lowers the total
            // by 15.0 and unchecking it adds the 15.0 back.
            notifyDataSetChanged();
        }
    }

    public interface TotalListener {
        public void onTotalChanged(double totalAmount);
    }

    private class PriceWatcher implements TextWatcher {
        private int position;

        /**
         * Called on each bind because the holder, and with it this watcher, moves between items as
         * rows are reused.
         */
        public void setPosition(int pos) {
            position = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // Sums price times quantity of the items that are not checked and reports it to the callback.
    private String computeTotal(){
        double totalAmount = 0.0;
        // Unchecked items at 10.0 x 2 and 4.5 x 1 plus a checked one at 5.0 x 3 give 24.5; a
        // non-numeric unit price throws out of the loop, so neither the callback nor the header
        // text is updated.
        for (int i=0 ; i<orderItems.size() ; i++){

            if (!orderItems.get(i).isItemSelected) {
                double price = Double.parseDouble(orderItems.get(i).getUnitPrice());
                double quantity = orderItems.get(i).getQuantity();

                totalAmount = totalAmount + (price * quantity);
            }

        }

        callback.onTotalChanged(totalAmount);

        // The callback receives the raw double; only the returned header text is money-formatted.
        String uiAmount = AppUtils.getMoneyFormat().format(totalAmount);
        return activity.getString(R.string.rupees_value_format_without_space, uiAmount);
    }

    /**
     * Carries no data; it only marks the header slot in recyclerList.
     */
    private static class GroceryHeaderMarker {
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView amountText;

        public HeaderViewHolder(View view) {
            super(view);
            amountText = (TextView)view.findViewById(R.id.amount);

        }
    }
}
