/*
 * Shows the lines of a cart, each with a label, unit cost and quantity. Delete, minus and plus
 * controls appear only when the order can still be edited. Each edit changes the ChargeData or the
 * adapter's list, then writes that list and an adjusted total into the static fields
 * CartSummaryActivity.cartItems and cartCharge. A removal also lowers SessionStore's charge. The
 * registered OnOrderUpdateListener is told after every change, and setOnOrderUpdateListener must
 * be called first: minus and plus are ignored without a listener, and removeItem calls the
 * listener without a check. The adapter never calls a notify method itself.
 */
package app.sytetec.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.CartSummaryActivity;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.status.StatusTypes;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class OrderSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two decimals with grouping, for example 1500 is shown as "1,500.00".
     */
    private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");

    private LayoutInflater inflater;
    /**
     * Holds the caller's list reference, and removals and quantity changes act on it directly. The
     * same object is then assigned to CartSummaryActivity.cartItems.
     */
    private ArrayList<ChargeData> orderDataList = new ArrayList<>();
    private OnOrderUpdateListener mOnOrderUpdateListener;
    private Activity activity;
    /**
     * These three values are fixed at construction and decide only whether the edit controls are
     * shown.
     */
    private int orderStatus = 0;
    private int paymentStatus = 0;
    private int source = 0;

    public OrderSummaryAdapter(Activity activity, ArrayList<ChargeData> orderDataList, int orderStatus, int paymentStatus, int source) {
        inflater = LayoutInflater.from(activity.getApplicationContext());
        this.orderDataList = orderDataList;
        this.activity = activity;
        this.orderStatus = orderStatus;
        this.paymentStatus = paymentStatus;
        this.source = source;
    }

    public void setOnOrderUpdateListener(OnOrderUpdateListener listener) {
        this.mOnOrderUpdateListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.circle_item_order_summary, parent, false);
        OrderSummaryViewHolder holder = new OrderSummaryViewHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderSummaryViewHolder myHolder = (OrderSummaryViewHolder) holder;
        final ChargeData chargeData = orderDataList.get(position);

        // A line whose name is not "item" (case ignored) shows its name. A line named "item" shows
        // its note, or its name again when the note is null or empty, so "Item" with note "Extra
        // cheese" shows "Extra cheese". The name must be non-null.
        if (!chargeData.getItem_name().equalsIgnoreCase("item")) {
            myHolder.tvItemNote.setText(chargeData.getItem_name());
        } else {
            if ((chargeData.getItem_note() == null) || (chargeData.getItem_note().isEmpty())) {
                myHolder.tvItemNote.setText(chargeData.getItem_name());
            } else {
                myHolder.tvItemNote.setText(chargeData.getItem_note());
            }
        }
        // This is the unit cost. The handlers below change cartCharge by this amount per unit, and
        // by cost times quantity on removal.
        myHolder.tvItemCost.setText(activity.getString(R.string.currency_symbol) + numberFormat.format(chargeData.getItem_cost()));
        myHolder.tvQuantity.setText(String.valueOf(chargeData.getItem_qty()));
        // Quantity controls are shown only for unpaid pending or kitchen orders with source 0
        if (orderStatus == StatusTypes.OrderStatus.PENDING.value || orderStatus == StatusTypes.OrderStatus.KITCHEN.value) {
            if (paymentStatus == 0) {

                // Every branch sets all three controls, so a recycled row never keeps controls
                // that were visible for an earlier line.
                if(source == 0) {
                    myHolder.ivDelete.setVisibility(View.VISIBLE);
                    myHolder.tvAdd.setVisibility(View.VISIBLE);
                    myHolder.tvMinus.setVisibility(View.VISIBLE);
                }else {
                    myHolder.ivDelete.setVisibility(View.GONE);
                    myHolder.tvAdd.setVisibility(View.GONE);
                    myHolder.tvMinus.setVisibility(View.GONE);
                }
            } else {
                myHolder.ivDelete.setVisibility(View.GONE);
                myHolder.tvAdd.setVisibility(View.GONE);
                myHolder.tvMinus.setVisibility(View.GONE);
            }
        } else {
            myHolder.ivDelete.setVisibility(View.GONE);
            myHolder.tvAdd.setVisibility(View.GONE);
            myHolder.tvMinus.setVisibility(View.GONE);
        }

        // The listeners capture chargeData and the position as they were at bind time, and
        // removeItem removes the list entry at that captured index.
        myHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the last item in the cart asks for confirmation first
                if (CartSummaryActivity.cartItems.size() == 1) {
                    // The count checked comes from CartSummaryActivity.cartItems. onCancel does
                    // nothing, so answering no leaves the line and all totals unchanged.
                    AlertDialogBuilder.with(activity)
                            .setTitle(activity.getString(R.string.delete))
                            .setMessage(activity.getString(R.string.delete_all_alert))
                            .setNegativeText(activity.getString(R.string.text_no))
                            .setPositiveText(activity.getString(R.string.text_yes))
                            .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    removeItem(chargeData, position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                } else {
                    removeItem(chargeData, position);
                }
            }
        });

        myHolder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a tap on minus changes nothing.
                if (mOnOrderUpdateListener != null) {

                    // Example: quantity 3 at cost 50 becomes 2, cartCharge drops by 50, and the
                    // listener receives true.
                    if (chargeData.getItem_qty() > 1) {
                        chargeData.setItem_qty(chargeData.getItem_qty() - 1);
                        myHolder.tvQuantity.setText(String.valueOf(chargeData.getItem_qty()));

                        // Reassigned on every change so that the activity's static list is this
                        // adapter's list.
                        CartSummaryActivity.cartItems = orderDataList;
                        CartSummaryActivity.cartCharge = CartSummaryActivity.cartCharge - chargeData.getItem_cost();

                        mOnOrderUpdateListener.onOrderUpdated(true);
                    } else {
                        // At quantity 1, minus acts as delete, including the confirmation when
                        // this is the last cart line.
                        if (CartSummaryActivity.cartItems.size() == 1) {
                            AlertDialogBuilder.with(activity)
                                    .setTitle(activity.getString(R.string.delete))
                                    .setMessage(activity.getString(R.string.delete_all_alert))
                                    .setNegativeText(activity.getString(R.string.text_no))
                                    .setPositiveText(activity.getString(R.string.text_yes))
                                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            removeItem(chargeData, position);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }).show();
                        } else {
                            removeItem(chargeData, position);
                        }

                    }
                }
            }
        });

        myHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener a tap on plus changes nothing.
                if (mOnOrderUpdateListener != null) {

                    // quantity is capped below 10,000,000
                    if (chargeData.getItem_qty() < 1E07) {
                        chargeData.setItem_qty(chargeData.getItem_qty() + 1);
                        myHolder.tvQuantity.setText(String.valueOf(chargeData.getItem_qty()));
                    }

                    // The total rises by one unit cost, cartItems is pointed at this list, and the
                    // listener receives true.
                    CartSummaryActivity.cartItems = orderDataList;
                    CartSummaryActivity.cartCharge = CartSummaryActivity.cartCharge + chargeData.getItem_cost();

                    mOnOrderUpdateListener.onOrderUpdated(true);
                }

            }
        });
    }

    /**
     * Takes the whole line total, cost times quantity, off both SessionStore's charge and
     * cartCharge. For example, cost 40 and quantity 3 lower each by 120. The line at the captured
     * index is then removed, and the listener receives false. mOnOrderUpdateListener must already
     * be set, since it is called here without a check.
     */
    private void removeItem(ChargeData chargeData, int position) {
        // SessionStore is updated before the removal, so its total changes even if the removal
        // below fails.
        SessionStore.setCharge(SessionStore.getCharge() - (chargeData.getItem_cost() * chargeData.getItem_qty()));

        // A failed removal, such as an index out of range, is caught and printed, and the steps
        // after it still run, so cartCharge is lowered as well.
        try {
            orderDataList.remove(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        CartSummaryActivity.cartCharge = CartSummaryActivity.cartCharge - (chargeData.getItem_cost() * chargeData.getItem_qty());
        CartSummaryActivity.cartItems = orderDataList;
        mOnOrderUpdateListener.onOrderUpdated(false);

    }

    @Override
    public int getItemCount() {

        return orderDataList.size();
    }

    /**
     * isSilentUpdate is true for quantity changes and false when a line is removed.
     */
    public interface OnOrderUpdateListener {
        void onOrderUpdated(boolean isSilentUpdate);
    }

    /**
     * Caches the row's views. The delete, plus and minus views are the controls whose visibility
     * onBindViewHolder sets.
     */
    class OrderSummaryViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCustom;
        private TextView tvItemNote;
        private TextView tvItemCost;
        private TextView tvQuantity;
        private ImageView ivDelete;

        private TextView tvMinus;
        private TextView tvAdd;

        public OrderSummaryViewHolder(View itemView) {
            super(itemView);

            tvCustom = (TextView) itemView.findViewById(R.id.tvCustom);
            tvItemNote = (TextView) itemView.findViewById(R.id.tvItemNote);
            tvItemCost = (TextView) itemView.findViewById(R.id.tvItemCost);
            tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            tvMinus = (TextView) itemView.findViewById(R.id.tvMinus);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);

        }


    }


}
