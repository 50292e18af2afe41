/*
 * Lists orders in pages, optionally followed by a Show more row that asks the OrderActionListener
 * for the next page. The host calls updateOrders with the loaded orders, the total count and the
 * view type, active or past. getItemCount adds the footer row while fewer orders are loaded than
 * the total, and getItemViewType marks that extra last position as the footer. Order rows colour
 * their status and payment badges from colour strings carried by each order, falling back to a
 * fixed colour when parsing fails. Order taps go to the listener unless setRefresh has set the
 * refresh flag.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.TypefaceCache;

import java.util.ArrayList;

public class MenuOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 3;
    private static final int PAST_TYPE_ITEM = 2;
    private static final int ACTIVE_TYPE_ITEM = 1;
    private OrderActionListener callback;
    private ArrayList<MenuOrderResponse.PastOrder> orderResponses;
    private Activity activity;
    /**
     * Total number of orders; compared with the loaded count to decide whether the footer row
     * exists.
     */
    private int totalCount;
    /**
     * While true, order-row taps are ignored; footer taps are not affected.
     */
    private boolean isRefresh;
    /**
     * Returned as the view type of every non-footer row and passed back in page requests; it stays
     * 0 until updateOrders is called.
     */
    private int viewType;
    private int color = Color.parseColor("#595968");
    /**
     * Fallback colour used when a colour string from an order cannot be parsed.
     */
    private int priceColor = Color.parseColor("#3F51B5");
    /**
     * Always set to the same value as viewType; used only to decide whether the creation time is
     * shown.
     */
    private int menuViewType;

    public MenuOrderAdapter(Activity activity, ArrayList<MenuOrderResponse.PastOrder> orderResponses, OrderActionListener listener, int totalCount) {
        this.activity = activity;
        this.orderResponses = orderResponses;
        this.callback = listener;
        this.totalCount = totalCount;
    }

    /**
     * Replaces the list reference rather than copying into it, so later changes to the caller's
     * list show up here; all rows are redrawn.
     */
    public void updateOrders(ArrayList<MenuOrderResponse.PastOrder> activeOrders, int totalCount, int viewType) {
        this.totalCount = totalCount;
        this.viewType = viewType;
        this.menuViewType = viewType;
        this.orderResponses = activeOrders;
        notifyDataSetChanged();
    }

    public void setRefresh(boolean rvAdapterRefresh) {
        isRefresh = rvAdapterRefresh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than the footer, whether active or past, gets the same order-row
        // layout.
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_show_more, parent, false);
            return new ShowMoreViewHolder(v, activity);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_order_layout, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof OrderViewHolder) {

                final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
                final MenuOrderResponse.PastOrder pastOrderResponse = orderResponses.get(position);


                highlightText(orderViewHolder.orderIdText, "Order ID: " + pastOrderResponse.getOrderId(), "" + pastOrderResponse.getOrderId(), color);

                if (!TextUtils.isEmpty(pastOrderResponse.getOrderStatusText())) {
                    orderViewHolder.orderStatusText.setVisibility(View.VISIBLE);
                    // Only the first word of the status is shown: a status of Out for delivery is
                    // shown as Out.
                    String[] temp = pastOrderResponse.getOrderStatusText().split(" ");
                    orderViewHolder.orderStatusText.setText(temp[0] + "");
                } else {
                    orderViewHolder.orderStatusText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(pastOrderResponse.getToBeDeliveredAt())) {
                    orderViewHolder.deliveryTimeText.setVisibility(View.VISIBLE);
                    orderViewHolder.deliveryTimeText.setText("Delivery by " + pastOrderResponse.getToBeDeliveredAt());
                } else {
                    orderViewHolder.deliveryTimeText.setVisibility(View.GONE);
                }

                orderViewHolder.userNameText.setText(pastOrderResponse.getUserName());
                orderViewHolder.addressText.setText(pastOrderResponse.getDeliveryAddress());

                if (!TextUtils.isEmpty(pastOrderResponse.getPaymentText())) {
                    orderViewHolder.paymentStatusText.setText(pastOrderResponse.getPaymentText() + "");
                    // A missing payment colour becomes the string null, which fails to parse, so
                    // the badge falls back to a priceColor outline. The fill is white and the
                    // stroke is 2 pixels wide in both cases.
                    try {
                        GradientDrawable paymentDrawable = (GradientDrawable) orderViewHolder.paymentStatusText.getBackground();
                        paymentDrawable.setColor(Color.parseColor("#FFFFFF"));
                        paymentDrawable.setStroke(2, Color.parseColor(pastOrderResponse.getPaymentColor() + ""));
                    } catch (Exception e) {
                        GradientDrawable paymentDrawable = (GradientDrawable) orderViewHolder.paymentStatusText.getBackground();
                        paymentDrawable.setColor(Color.parseColor("#FFFFFF"));
                        paymentDrawable.setStroke(2, priceColor);
                    }

                    // The text colour follows the same parse-or-fallback rule, but it is only set
                    // when a colour string is present.
                    if (!TextUtils.isEmpty(pastOrderResponse.getPaymentColor())) {
                        try {
                            orderViewHolder.paymentStatusText.setTextColor(Color.parseColor(pastOrderResponse.getPaymentColor() + ""));
                        } catch (Exception e) {
                            orderViewHolder.paymentStatusText.setTextColor(priceColor);
                        }
                    }
                    orderViewHolder.paymentStatusText.setVisibility(View.VISIBLE);
                } else {
                    orderViewHolder.paymentStatusText.setVisibility(View.GONE);
                }

                // The creation time is shown only when the list is in the past-orders view type.
                if (!TextUtils.isEmpty(pastOrderResponse.getOrderCreatedAt()) && menuViewType == PAST_TYPE_ITEM) {
                    orderViewHolder.completedTimeText.setVisibility(View.VISIBLE);
                    orderViewHolder.completedTimeText.setText(AppUtils.formatWithPattern(pastOrderResponse.getOrderCreatedAt(), AppUtils.dateTimeDisplayFormat));
                } else {
                    orderViewHolder.completedTimeText.setVisibility(View.GONE);
                }
                orderViewHolder.mainLayout.setTag(position);
                orderViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag set during this bind, and the order is
                        // looked up at tap time, so a list swapped in later yields the order now
                        // at that position.
                        if (!isRefresh) {
                            int p = (int) v.getTag();
                            callback.onOrderClicked(p, orderResponses.get(p));
                        }
                    }
                });

                // The status badge fill uses the order's status colour, or priceColor when the
                // string is absent or invalid.
                try {
                    GradientDrawable orderStatusColorDrawable = (GradientDrawable) orderViewHolder.orderStatusText.getBackground();
                    orderStatusColorDrawable.setColor(Color.parseColor(pastOrderResponse.getOrderStatusColor() + ""));
                } catch (Exception e) {
                    GradientDrawable orderStatusColorDrawable = (GradientDrawable) orderViewHolder.orderStatusText.getBackground();
                    orderStatusColorDrawable.setColor(priceColor);
                }
                // A null count hides the line. Counts above 1 use the plural string, so 0 and 1
                // both take the singular one.
                if (pastOrderResponse.getUserOrders() != null) {
                    orderViewHolder.orderCountText.setVisibility(View.VISIBLE);
                    if (pastOrderResponse.getUserOrders() > 1) {
                        orderViewHolder.orderCountText.setText(activity.getString(R.string.order_counts, pastOrderResponse.getUserOrders()));
                    } else {
                        orderViewHolder.orderCountText.setText(activity.getString(R.string.order_count, pastOrderResponse.getUserOrders()));
                    }
                } else {
                    orderViewHolder.orderCountText.setVisibility(View.GONE);
                }
            } else if (holder instanceof ShowMoreViewHolder) {
                ((ShowMoreViewHolder) holder).showMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The offset is the number of orders already loaded, so 10 loaded orders
                        // request the page starting at offset 10; isRefresh is always false from
                        // here.
                        callback.onPageRequested(viewType, orderResponses.size(), false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Colours spanText where it first appears in mainText. For order 123 the label is Order ID:
     * 123, so the span runs from index 10 to 13. The id text is always part of the label, so the
     * index is never -1 for this caller.
     */
    private void highlightText(TextView orderId, String mainText, String spanText, int color) {
        orderId.setText(mainText, TextView.BufferType.SPANNABLE);
        Spannable s = (Spannable) orderId.getText();
        int start = mainText.indexOf(spanText);
        s.setSpan(new ForegroundColorSpan(color), start, start + spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        // With totalCount 25 and 10 loaded orders this returns 11, and the last row is the footer;
        // once all 25 are loaded the footer disappears. A null or empty list shows nothing, not
        // even the footer.
        if (orderResponses != null && orderResponses.size() != 0) {
            if (totalCount != orderResponses.size()) {
                return orderResponses.size() + 1;
            }
            return orderResponses.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return viewType;
    }

    /**
     * The footer sits just past the last order, so position 10 is the footer when 10 orders are
     * loaded.
     */
    private boolean isFooterPosition(int position) {
        return position == orderResponses.size();
    }


    public interface OrderActionListener {
        void onPageRequested(int viewType, int offSet, boolean isRefresh);

        void onOrderClicked(int position, MenuOrderResponse.PastOrder deliveryListResponse);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView orderIdText, orderStatusText, deliveryTimeText, userNameText, addressText, orderCountText, paymentStatusText, completedTimeText;
        public android.widget.LinearLayout mainLayout;
        public ImageView spaceView;

        public OrderViewHolder(View v) {
            super(v);
            orderIdText = (TextView) v.findViewById(R.id.order_id);
            orderStatusText = (TextView) v.findViewById(R.id.order_status);
            deliveryTimeText = (TextView) v.findViewById(R.id.delivery_time);
            userNameText = (TextView) v.findViewById(R.id.user_name);
            addressText = (TextView) v.findViewById(R.id.order_address);
            orderCountText = (TextView) v.findViewById(R.id.order_count);
            paymentStatusText = (TextView) v.findViewById(R.id.order_payment_status);
            completedTimeText = (TextView) v.findViewById(R.id.delivery_competed_time);
            mainLayout = (LinearLayout) v.findViewById(R.id.main_layout);
            spaceView = (ImageView) v.findViewById(R.id.spaceView);
        }
    }

    //Class ShowMore ViewHolder
    public class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout showMoreLayout;
        public TextView showMoreText;

        /**
         * The typeface and label are set once when the holder is created, so binding only has to
         * attach the click handler.
         */
        public ShowMoreViewHolder(View v, Context context) {
            super(v);
            showMoreLayout = (RelativeLayout) v.findViewById(R.id.relativeLayoutShowMore);
            showMoreText = (TextView) v.findViewById(R.id.textViewShowMore);
            showMoreText.setTypeface(TypefaceCache.getMavenLight(context));
            showMoreText.setText(context.getResources().getString(R.string.show_more));

        }
    }
}
