/*
 * Shows one order's details as a single scrolling list: a customer card, a payment card and, when
 * the order has items, a header row followed by one row per item. The constructor fixes that
 * sequence once in recyclerList, using empty marker objects for the three fixed rows and the
 * model's own OrderItem objects for the rest. getItemViewType maps each entry's class to a type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * orderDetailModel. Nothing rebuilds recyclerList later, so the row count follows the item list as
 * it was at construction. The customer and payment cards forward header taps to onPairChanged,
 * which expands or collapses the card body in place.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.FreshOrderDetailModel;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;

import java.util.ArrayList;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PairActionListener {
    /**
     * View type constants. Any entry that is not one of the three markers is treated as
     * FRESH_ORDER.
     */
    private static final int PAYMENT_DETAIL = 2;
    private static final int CUSTOMER_DETAIL = 1;
    private static final int FRESH_ORDER = 3;
    private static final int ORDER_ITEM_HEADER = 4;
    private RecyclerView recyclerView;
    private Activity activity;
    private FreshOrderDetailModel orderDetailModel;
    private OrderDetailListener callback;
    /**
     * Highlight color for the value part of each order item line.
     */
    private static final int color = Color.parseColor("#274BA0");
    /**
     * The row model: marker objects and OrderItem entries in display order, filled only in the
     * constructor.
     */
    private ArrayList<Object> recyclerList = new ArrayList<>();

    /**
     * orderDetailModel.getOrder() is dereferenced here, so it must not be null.
     */
    public OrderDetailAdapter(Activity activity, FreshOrderDetailModel orderDetailModel, OrderDetailListener callback, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.orderDetailModel = orderDetailModel;

        // The customer and payment rows always take positions 0 and 1, and the position - 3 offset
        // in onBindViewHolder depends on that.
        recyclerList.add(new CustomerDetailMarker());
        recyclerList.add(new PaymentDetailMarker());

        // The header is added only when there is at least one item, so an order without items
        // shows just two rows.
        if (orderDetailModel.getOrder().getOrderItems() != null
                && orderDetailModel.getOrder().getOrderItems().size() > 0) {
            recyclerList.add(new OrderItemsHeaderMarker());
            recyclerList.addAll(orderDetailModel.getOrder().getOrderItems());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CUSTOMER_DETAIL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_fresh_customer_details, parent, false);
            return new CustomerDetailViewHolder(view, this);
        } else if (viewType == PAYMENT_DETAIL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_fresh_payment_details, parent, false);
            return new PaymentDetailViewHolder(view, this);
        } else if (viewType == FRESH_ORDER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_fresh_order_item, parent, false);
            return new OrderItemViewHolder(view);
        } else if (viewType == ORDER_ITEM_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_freah_header_item, parent, false);
            return new HeaderViewHolder(view);
        }
        // Types are compared one by one, and an unknown type falls back to the order item layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_fresh_order_item, parent, false);
        return new OrderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        try {
            if (holderNew instanceof CustomerDetailViewHolder) {
                CustomerDetailViewHolder holder = (CustomerDetailViewHolder) holderNew;
                holder.nameText.setText(orderDetailModel.getOrder().getUserName());
                holder.emailText.setText(orderDetailModel.getOrder().getUserEmail());
                holder.phoneText.setText(orderDetailModel.getOrder().getPhoneNo());
                // Joins the month and day of the delivery date with the start time from the
                // delivery info. A null delivery info would throw here, and the outer catch would
                // leave the address unset.
                holder.timeText.setText(AppUtils.formatMonthDay(orderDetailModel.getOrder().getDeliveryDate()) + ", " + AppUtils.formatTime12h(orderDetailModel.getOrder().getDeliveryInfo().getStartTime()));
                holder.addressText.setText(orderDetailModel.getOrder().getDeliveryAddress());
                holder.headerNameText.setTag(holder);
            } else if (holderNew instanceof PaymentDetailViewHolder) {
                PaymentDetailViewHolder holder = (PaymentDetailViewHolder) holderNew;
                holder.deliveryModeText.setText(orderDetailModel.getOrder().getPaymentStatusString());
                // The order amount shown is the total minus delivery charges. A total of 500 with
                // 40 delivery shows 460, while both total fields show 500.
                double orderAmount = orderDetailModel.getOrder().getOrderAmount() - orderDetailModel.getOrder().getDeliveryCharges();
                holder.orderAmountText.setText(formatAmount(orderAmount));
                holder.deliveryChargesText.setText(formatAmount(orderDetailModel.getOrder().getDeliveryCharges()));
                holder.discountText.setText(formatAmount(orderDetailModel.getOrder().getDiscount()));
                holder.paidViaText.setText(formatAmount(orderDetailModel.getOrder().getJugnooDeducted()));
                holder.toCollectText.setText(formatAmount(orderDetailModel.getOrder().getToCollect()));
                holder.totalText.setText(formatAmount(orderDetailModel.getOrder().getOrderAmount()));
                holder.payableTotalText.setText(formatAmount(orderDetailModel.getOrder().getOrderAmount()));
            } else if (holderNew instanceof HeaderViewHolder) {
                HeaderViewHolder holder = (HeaderViewHolder) holderNew;
                holder.titleText.setText("Order Details");
                holder.amountText.setVisibility(View.GONE);
            } else if (holderNew instanceof OrderItemViewHolder) {
                // order items follow the customer, payment and header rows
                final int indexOfOrderItems = position - 3;
                // For example, position 5 maps to item index 2. The model list and recyclerList
                // hold items in the same order because addAll copied them from it.
                AppLogger.logDebug("TAG", "indexOfOrderItems = "+indexOfOrderItems);
                OrderItemViewHolder holder = (OrderItemViewHolder) holderNew;
                FreshOrderDetailModel.OrderItem orderItem = orderDetailModel.getOrder().getOrderItems().get(indexOfOrderItems);

                // Id and name values use the intermediate text size, and unit, price and quantity
                // values use the small size. getDimensionPixelSize gives pixels, which matches the
                // dip=false flag in highlightTextWithSize.
                int textSize = activity.getResources()
                        .getDimensionPixelSize(R.dimen.text_size_intermediate);

                highlightTextWithSize(holder.productIdText, "Product ID: " + orderItem.getSubItemId(), "" + orderItem.getSubItemId(), color, textSize);
                highlightTextWithSize(holder.productNameText, "Product: " + orderItem.getSubItemName(), "" + orderItem.getSubItemName(), color, textSize);
                // An empty amount clears the text. A non-numeric amount is
                // shown raw inside the rupee format.
                try {
                    String productAmount = orderItem.getSubItemAmount();

                    if (!TextUtils.isEmpty(productAmount)) {
                        // A numeric amount such as "12.5" is parsed, passed through
                        // AppUtils.getMoneyFormat and wrapped in the rupee string resource.
                        String productTotalAmount = AppUtils.getMoneyFormat().format(Double.parseDouble(productAmount));

                        holder.productAmountText.setText(
                                activity.getResources().getString(R.string.rupees_value_format_without_space, productTotalAmount));
                    } else {
                        holder.productAmountText.setText("");
                    }
                } catch (Exception e) {
                    holder.productAmountText.setText("" + activity.getResources().getString(R.string.rupees_value_format_without_space, orderItem.getSubItemAmount()));
                }

                // An empty or null unit price is used as is. A non-numeric one is wrapped
                // unformatted in the rupee resource, in the same way as the product amount.
                String unitPrice = orderItem.getUnitPrice();
                if (!TextUtils.isEmpty(unitPrice)) {
                    try {
                        unitPrice = activity.getResources().getString(R.string.rupees_value_format_without_space, AppUtils.getMoneyFormat().format(Double.parseDouble(unitPrice)));
                    } catch (Exception e) {
                        unitPrice = activity.getString(R.string.rupees_value_format_without_space, orderItem.getUnitPrice());
                    }
                }

                int textSize1 = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small);
                // Each value sits on the line under its label, and only the value gets the size
                // and color.
                highlightTextWithSize(holder.unitText, "Unit\n" + orderItem.getUnitName(), "" + orderItem.getUnitName(), color, textSize1);
                highlightTextWithSize(holder.priceText, "Price\n" + unitPrice, "" + unitPrice, color, textSize1);
                highlightTextWithSize(holder.quantityText, "Ordered Qty\n" + orderItem.getTotalQuantity(), "" + orderItem.getTotalQuantity(), color, textSize1);
            }
        } catch (Exception e) {
            // Any failure while binding is only logged, leaving the row partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Sets the text as a spannable and applies a pixel size and a color to the first occurrence of
     * textToHighlight. If the value text also appears in the label, the spans fall on the label
     * instead. For "Unit\nkg" the value starts at index 5.
     */
    private void highlightTextWithSize(TextView tv, String message, String textToHighlight, int color, int size) {
        tv.setText(message, TextView.BufferType.SPANNABLE);
        Spannable spannableMessage = (Spannable) tv.getText();
        int start = message.indexOf(textToHighlight);
        spannableMessage.setSpan(new AbsoluteSizeSpan(size, false), start, start + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableMessage.setSpan(new ForegroundColorSpan(color), start, start + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Formats an amount with AppUtils.getMoneyFormat inside the rupee string resource. If
     * formatting throws, the plain String.valueOf text is used instead.
     */
    private String formatAmount(Double amount) {
        String formattedAmout;
        try {
            formattedAmout = activity.getResources().getString(R.string.rupees_value_format_without_space, AppUtils.getMoneyFormat().format(amount));
        } catch (Exception e) {
            formattedAmout = activity.getResources().getString(R.string.rupees_value_format_without_space, String.valueOf(amount));
        }
        return formattedAmout;
    }

    @Override
    public int getItemCount() {
        return recyclerList == null ? 0 : recyclerList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Class checks pick the type, so row order depends only on recyclerList and not on the
        // model.
        if (recyclerList.get(position) instanceof CustomerDetailMarker) {
            return CUSTOMER_DETAIL;
        } else if (recyclerList.get(position) instanceof PaymentDetailMarker) {
            return PAYMENT_DETAIL;
        } else if (recyclerList.get(position) instanceof OrderItemsHeaderMarker) {
            return ORDER_ITEM_HEADER;
        } else {
            return FRESH_ORDER;
        }
    }

    /**
     * Empty classes used only as type tags in recyclerList.
     */
    private static class CustomerDetailMarker {
    }

    private static class PaymentDetailMarker {
    }

    private static class OrderItemsHeaderMarker {
    }

    @Override
    public void onPairChanged(View view, View itemView) {
        // The position is used only to ignore taps on rows no longer bound to the adapter; the
        // switch works on the tapped view's id.
        int position = recyclerView.getChildAdapterPosition(itemView);
        if (position != RecyclerView.NO_POSITION) {
            switch (view.getId()) {
                // Both card holders send their header_layout view, so taps on either card land
                // here. The body toggles between visible and gone, and the arrow rotates to 180
                // degrees when open and back to 0 when closed.
                case R.id.header_layout:
                    LinearLayout mainLayout = itemView.findViewById(R.id.mainLayout);
                    ImageView arrowImage = itemView.findViewById(R.id.arrow);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The delayed transition must start before the visibility change so that
                        // the change is animated. TransitionManager exists only from KITKAT, so
                        // older versions switch without animation.
                        TransitionManager.beginDelayedTransition((ViewGroup) itemView);
                    }
                    if (mainLayout.getVisibility() == View.VISIBLE) {
                        mainLayout.setVisibility(View.GONE);
                        arrowImage.animate().rotation(0f).start();
                    } else {
                        mainLayout.setVisibility(View.VISIBLE);
                        arrowImage.animate().rotation(180f).start();
                    }
                    break;

                case R.id.payment_header_name:
                    LinearLayout paymentMainLayout = itemView.findViewById(R.id.mainLayout);
                    // Toggles the card body without touching the arrow.
                    paymentMainLayout.setVisibility(paymentMainLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        TransitionManager.beginDelayedTransition((ViewGroup) itemView);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPairChanged(View view, View view1, boolean b) {
    }

    public interface OrderDetailListener {
    }

    public class CustomerDetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerNameText;
        public final TextView nameText;
        public final TextView emailText;
        public final TextView phoneText;
        public final TextView timeText;
        public final TextView addressText;
        private RelativeLayout headerLayout;
        public LinearLayout mainLayout;

        /**
         * Header taps pass the header layout, whose id is header_layout, and the card root, so
         * onPairChanged can find the body and the arrow inside it.
         */
        public CustomerDetailViewHolder(View v, final PairActionListener listener) {
            super(v);
            headerNameText = v.findViewById(R.id.header_name);
            nameText = v.findViewById(R.id.tvName);
            emailText = v.findViewById(R.id.tvEmail);
            phoneText = v.findViewById(R.id.tvPhoneNumber);
            timeText = v.findViewById(R.id.tvTime);
            addressText = v.findViewById(R.id.tvAddress);
            mainLayout = v.findViewById(R.id.mainLayout);
            headerLayout = v.findViewById(R.id.header_layout);
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPairChanged(headerLayout, itemView);
                }
            });
        }
    }

    public class PaymentDetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView paymentHeaderNameText;
        public final TextView deliveryModeText;
        public final TextView orderAmountText;
        public final TextView deliveryChargesText;
        public final TextView discountText;
        public final TextView paidViaText;
        public final TextView toCollectText;
        public final TextView totalText;
        public final TextView payableTotalText;
        public LinearLayout mainLayout;
        private RelativeLayout headerLayout;

        public PaymentDetailViewHolder(View v, final PairActionListener listener) {
            super(v);
            paymentHeaderNameText = v.findViewById(R.id.payment_header_name);
            deliveryModeText = v.findViewById(R.id.tvDeliveryMode);
            orderAmountText = v.findViewById(R.id.tvOrderAmt);
            deliveryChargesText = v.findViewById(R.id.tvDeliveryCharges);
            discountText = v.findViewById(R.id.tvDiscount);
            paidViaText = v.findViewById(R.id.tvPaidVia);
            toCollectText = v.findViewById(R.id.tvToCollected);
            totalText = v.findViewById(R.id.tvTotal);
            payableTotalText = v.findViewById(R.id.payment_header_total);
            mainLayout = v.findViewById(R.id.mainLayout);
            headerLayout = v.findViewById(R.id.header_layout);

            // Wired the same way as the customer card, so payment taps also take the header_layout
            // branch.
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPairChanged(headerLayout, itemView);
                }
            });
        }
    }

    /**
     * Item rows and the header row have no click handling.
     */
    public class OrderItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView productIdText;
        public final TextView productAmountText;
        public final TextView productNameText;
        public final TextView unitText;
        public final TextView priceText;
        public final TextView quantityText;
        public LinearLayout mainLayout;

        public OrderItemViewHolder(View v) {
            super(v);
            productIdText = v.findViewById(R.id.product_id);
            productAmountText = v.findViewById(R.id.product_amount);
            productNameText = v.findViewById(R.id.product_name);
            unitText = v.findViewById(R.id.tvUnit);
            priceText = v.findViewById(R.id.tvPrice);
            quantityText = v.findViewById(R.id.tvQty);
            mainLayout = v.findViewById(R.id.main_layout);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView amountText;

        public HeaderViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.title);
            amountText = v.findViewById(R.id.amount);
        }
    }
}
