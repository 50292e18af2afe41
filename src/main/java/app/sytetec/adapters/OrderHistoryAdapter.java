/*
 * Shows a list of orders in a RecyclerView, optionally followed by a single show-more row. setData
 * swaps in the list, the total count and one row mode together. getItemCount adds the footer row
 * when the total exceeds the loaded list, and getItemViewType gives that extra position
 * TYPE_FOOTER and every other position the current mode. Modes ONGOING_TYPE_ITEM and
 * UPCOMING_TYPE_ITEM bind through OngoingOrderHolder, which adds an ETA and hides the amount; any
 * other mode binds through OrderItemHolder, which shows the fare and the status badge. Row,
 * support and footer taps are forwarded to the OrderActionCallback given to the constructor.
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
import app.sytetec.models.Datum;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.TypefaceCache;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Highlight color for the value part of labelled texts such as the order ID, driver name and
     * ETA; passed to applyColorSpan.
     */
    private int color = Color.parseColor("#595968");

    private ArrayList<Datum> orderResponses;
    /**
     * Total number of orders, compared with the loaded list size to decide whether a footer row is
     * added.
     */
    private int totalCount;
    private Activity activity;
    /**
     * Row mode shared by every non-footer row. The constructor does not set it, so it stays 0
     * until setData runs, and 0 makes onCreateViewHolder build an OrderItemHolder.
     */
    private int viewType;
    /**
     * View type codes. TYPE_FOOTER differs from all three row modes, so the footer never shares a
     * holder with an order row; ONGOING and UPCOMING share OngoingOrderHolder.
     */
    private static final int TYPE_ITEM = 2, TYPE_FOOTER = 4, UPCOMING_TYPE_ITEM = 3, ONGOING_TYPE_ITEM = 1;
    private OrderHistoryAdapter.OrderActionCallback callback;
    /**
     * Read by the holders' constructors, so it fixes the support buttons' visibility for every
     * holder this adapter creates.
     */
    private boolean isSupportEnabled;
    /**
     * Only used as the fallback background color of the status badge when colorStatus cannot be
     * applied.
     */
    private int priceColor = Color.parseColor("#3F51B5");

    public OrderHistoryAdapter(Activity activity, ArrayList<Datum> orderResponses, OrderActionCallback callback, int totalCount,
                               boolean isSupportEnabled) {
        this.activity = activity;
        this.orderResponses = orderResponses;
        this.callback = callback;
        this.totalCount = totalCount;
        this.isSupportEnabled = isSupportEnabled;
    }

    /**
     * The mode applies to all order rows at once, because getItemViewType returns it for every
     * non-footer position; notifyDataSetChanged then rebinds everything with the new list and
     * total.
     */
    public void setData(ArrayList<Datum> orderResponses, int totalCount, int viewType) {
        this.totalCount = totalCount;
        this.viewType = viewType;
        this.orderResponses = orderResponses;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both order holders inflate the same layout; they differ only in which views they look up
        // and in how onBindViewHolder fills them.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_show_more, parent, false);
            return new ShowMoreHolder(view, activity);
        } else if (viewType == UPCOMING_TYPE_ITEM || viewType == ONGOING_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ongoing_order_item, parent, false);
            return new OngoingOrderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ongoing_order_item, parent, false);
            return new OrderItemHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Any exception during binding is printed and swallowed, so a failure leaves the row with
        // whatever was set before the failing step.
        try {
            if (holder instanceof OrderHistoryAdapter.OrderItemHolder) {
                OrderHistoryAdapter.OrderItemHolder myHolder = (OrderHistoryAdapter.OrderItemHolder) holder;
                Datum orderItem = orderResponses.get(position);

                // The order ID is written twice: once with the number colored through
                // applyColorSpan, once as plain text in a second label.
                applyColorSpan(myHolder.orderId, "Order ID: " + orderItem.orderId, orderItem.orderId + "", color);
                myHolder.orderIdLabel.setText("Order ID: " + orderItem.orderId);

                if (!TextUtils.isEmpty(orderItem.orderText)) {
                    myHolder.status.setVisibility(View.VISIBLE);
                    myHolder.status.setText(orderItem.orderText + "");
                } else {
                    myHolder.status.setVisibility(View.GONE);
                }
                // History rows never show an ETA.
                myHolder.eta.setVisibility(View.GONE);
                // The fare is formatted before the zero check. A formatting or resource failure
                // only hides the amount instead of reaching the outer catch, and a vendorFare of 0
                // or less hides it too.
                try {
                    String cost = AppUtils.getMoneyFormat().format(orderItem.vendorFare);
                    if (orderItem.vendorFare > 0) {
                        myHolder.amount.setVisibility(View.VISIBLE);
                        myHolder.amount.setText(activity.getResources().getString(R.string.rupees_value_format, cost) + "");
                    } else {
                        myHolder.amount.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    myHolder.amount.setVisibility(View.GONE);
                }

                String date = orderItem.dateAddedOn;

                myHolder.timeText.setText(AppUtils.formatDateTimeLong(date) + "");

                // A null driverName is hidden, and so is a name that is only whitespace.
                if (orderItem.driverName != null && !TextUtils.isEmpty(orderItem.driverName.trim())) {
                    myHolder.driverName.setVisibility(View.VISIBLE);
                    applyColorSpan(myHolder.driverName, "Driver Name: " + orderItem.driverName, (orderItem.driverName), color);
                } else {
                    myHolder.driverName.setVisibility(View.GONE);
                }
                // Visibility is reset and the address container emptied before refilling, because
                // a recycled holder may still carry the hidden state or address view of an earlier
                // order; without removeAllViews the addresses would pile up.
                myHolder.addressLayout.setVisibility(View.VISIBLE);
                myHolder.imageLine.setVisibility(View.VISIBLE);
                myHolder.addressLayout.setTag(position);
                myHolder.addressLayout.removeAllViews();
                // Only the first delivery's address is drawn. An order with no deliveries hides
                // both the address block and its line.
                if (orderItem.deliveries.size() == 0) {
                    myHolder.addressLayout.setVisibility(View.GONE);
                    myHolder.imageLine.setVisibility(View.GONE);
                } else {
                    addFooterAddress(myHolder.addressLayout, orderItem.deliveries.get(0).name, orderItem.deliveries.get(0).address, orderItem.deliveries.get(0).streetAddress);
                }
                // The remaining deliveries are shown as a count, e.g. 3 deliveries give the first
                // address plus "+2 more".
                if (orderItem.deliveries.size() > 1) {
                    myHolder.moreText.setVisibility(View.VISIBLE);
                    myHolder.moreText.setText("+" + (orderItem.deliveries.size() - 1) + " more");
                } else {
                    myHolder.moreText.setVisibility(View.GONE);
                }
                // An otp of 0 or less counts as none and hides the OTP text.
                if (orderItem.otp > 0) {
                    myHolder.otpText.setVisibility(View.VISIBLE);
                    myHolder.otpText.setText(activity.getString(R.string.otp, orderItem.otp));
                } else {
                    myHolder.otpText.setVisibility(View.GONE);
                }


                // The gap view is hidden under the last order (position size - 1), which is the
                // last order row even when a footer follows.
                if (position == (orderResponses.size() - 1)) {
                    myHolder.spaceView.setVisibility(View.GONE);
                } else {
                    myHolder.spaceView.setVisibility(View.VISIBLE);
                }
                // Listeners read the position from the view's tag at click time, and each bind
                // rewrites the tag, so a recycled view reports the position it was last bound to.
                myHolder.mainLayout.setTag(position);
                myHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (int) view.getTag();
                        callback.onOrderClick(pos, orderResponses.get(pos));
                    }
                });

                myHolder.supportButton2.setTag(position);
                myHolder.supportButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = (int) view.getTag();
                        callback.onSupportClick(orderResponses.get(pos).orderId);
                    }
                });
                // colorStatus is a hex string without the leading '#', e.g. "FF5722" becomes
                // "#FF5722". If Color.parseColor cannot parse it, it throws and the badge falls
                // back to priceColor; the catch repeats the GradientDrawable cast, so a background
                // of another type ends in the outer catch.
                try {
                    GradientDrawable gradientDrawable = (GradientDrawable) myHolder.status.getBackground();
                    gradientDrawable.setColor(Color.parseColor("#" + orderItem.colorStatus));
                } catch (Exception e) {
                    GradientDrawable gradientDrawable = (GradientDrawable) myHolder.status.getBackground();
                    gradientDrawable.setColor(priceColor);
                }
            } else if (holder instanceof OrderHistoryAdapter.ShowMoreHolder) {
                OrderHistoryAdapter.ShowMoreHolder myHolder = (OrderHistoryAdapter.ShowMoreHolder) holder;
                // The footer passes the current row mode and the number of orders already loaded,
                // e.g. (1, 10) after ten ongoing orders.
                myHolder.showMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onShowMoreClick(viewType, orderResponses.size());
                    }
                });
            } else if (holder instanceof OrderHistoryAdapter.OngoingOrderHolder) {
                OrderHistoryAdapter.OngoingOrderHolder myHolder = (OrderHistoryAdapter.OngoingOrderHolder) holder;
                // Unlike the history branch, the amount is always hidden here and the status text
                // is set without changing its visibility.
                Datum orderItem = orderResponses.get(position);

                applyColorSpan(myHolder.orderId, "Order ID: " + orderItem.orderId, orderItem.orderId + "", color);
                myHolder.orderIdLabel.setText("Order ID: " + orderItem.orderId);
                myHolder.status.setText(orderItem.orderText + "");
                myHolder.amount.setVisibility(View.GONE);

                String date = orderItem.dateAddedOn;
                myHolder.timeText.setText(AppUtils.formatDateTimeLong(date) + "");

                if (orderItem.driverName != null && !TextUtils.isEmpty(orderItem.driverName.trim())) {
                    myHolder.driverName.setVisibility(View.VISIBLE);
                    applyColorSpan(myHolder.driverName, "Driver Name: " + orderItem.driverName, orderItem.driverName, color);
                } else {
                    myHolder.driverName.setVisibility(View.GONE);
                }
                myHolder.addressLayout.setVisibility(View.VISIBLE);
                myHolder.imageLine.setVisibility(View.VISIBLE);
                myHolder.addressLayout.setTag(position);
                myHolder.addressLayout.removeAllViews();

                // The ETA is shown only when driverETA is non-empty, with its value colored like
                // the order ID.
                if (!TextUtils.isEmpty(orderItem.driverETA)) {
                    myHolder.eta.setVisibility(View.VISIBLE);
                    applyColorSpan(myHolder.eta, "ETA: " + orderItem.driverETA, (orderItem.driverETA), color);
                } else {
                    myHolder.eta.setVisibility(View.GONE);
                }
                if (orderItem.deliveries.size() == 0) {
                    myHolder.addressLayout.setVisibility(View.GONE);
                    myHolder.imageLine.setVisibility(View.GONE);
                } else {
                    // Ongoing rows draw the first delivery through addInvoiceAddress, which uses a
                    // different layout and no "To: " prefix.
                    addInvoiceAddress(myHolder.addressLayout, orderItem.deliveries.size(), orderItem.deliveries.get(0).name, orderItem.deliveries.get(0).address, orderItem.deliveries.get(0).streetAddress, orderItem.deliveries.get(0).color);
                }
                if (orderItem.deliveries.size() > 1) {
                    myHolder.moreText.setVisibility(View.VISIBLE);
                    myHolder.moreText.setText("+" + (orderItem.deliveries.size() - 1) + " more");
                } else {
                    myHolder.moreText.setVisibility(View.GONE);
                }
                if (orderItem.otp > 0) {
                    myHolder.otpText.setVisibility(View.VISIBLE);
                    myHolder.otpText.setText(activity.getString(R.string.otp, orderItem.otp));
                } else {
                    myHolder.otpText.setVisibility(View.GONE);
                }

                myHolder.supportButton2.setTag(position);
                myHolder.supportButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int pos = (int) view.getTag();

                        callback.onSupportClick(orderResponses.get(pos).orderId);

                    }
                });

                myHolder.mainLayout.setTag(position);
                myHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int pos = (int) view.getTag();
                        callback.onOrderClick(pos, orderResponses.get(pos));
                    }
                });
                try {
                    GradientDrawable gradientDrawable = (GradientDrawable) myHolder.status.getBackground();
                    gradientDrawable.setColor(Color.parseColor("#" + orderItem.colorStatus));
                    AppLogger.logDebug("color", "color code = " + orderItem.colorStatus);
                } catch (Exception e) {
                    GradientDrawable gradientDrawable = (GradientDrawable) myHolder.status.getBackground();
                    gradientDrawable.setColor(priceColor);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Colors the first occurrence of the value inside the full text. For "Order ID: 123" and
     * "123", indexOf gives 10, so characters 10 up to 13 are colored; EXCLUSIVE_EXCLUSIVE keeps
     * the span from growing over text inserted at its edges.
     */
    private void applyColorSpan(TextView orderId, String orderIdString, String orderIdText, int color) {

        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below depends on.
        orderId.setText(orderIdString,
                TextView.BufferType.SPANNABLE);

        Spannable s = (Spannable) orderId.getText();
        int start = orderIdString.indexOf(orderIdText);
        s.setSpan(new ForegroundColorSpan(color), start, start
                + orderIdText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Inflates one address view for ongoing rows and appends it to addressLayout. A non-empty
     * street is put in front, e.g. street "12 Main St" and address "Park Town" give "12 Main St,
     * Park Town"; an empty name hides the title. The view's own more text is hidden because the
     * row shows the count itself.
     */
    private void addInvoiceAddress(LinearLayout addressLayout, int size, String name, String address, String street, String color) {
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        View addressView = inflater.inflate(R.layout.layout_item_order_invoice_address, null);
        TextView titleTextView = (TextView) addressView.findViewById(R.id.title_text_view);
        TextView addressTextView = (TextView) addressView.findViewById(R.id.address_text_view);
        TextView moreTextView = (TextView) addressView.findViewById(R.id.tv_more);
        if (!TextUtils.isEmpty(street)) {
            address = street + ", " + address;
        }
        if (!TextUtils.isEmpty(name)) {
            titleTextView.setText((name));
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        addressTextView.setText((address));
        moreTextView.setVisibility(View.GONE);

        addressLayout.addView(addressView);
    }

    /**
     * Works like addInvoiceAddress, but with the history footer layout and a "To: " prefix on the
     * name.
     */
    private void addFooterAddress(LinearLayout addressLayout, String name, String address, String street) {
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        View addressView = inflater.inflate(R.layout.item_order_history_footer, null);
        TextView titleTextView = (TextView) addressView.findViewById(R.id.title_text_view);
        TextView addressTextView = (TextView) addressView.findViewById(R.id.address_text_view);
        TextView moreTextView = (TextView) addressView.findViewById(R.id.tv_more);
        if (!TextUtils.isEmpty(name)) {
            titleTextView.setText("To: " + (name));
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(street)) {
            address = street + ", " + address;
        }
        addressTextView.setText((address));
        moreTextView.setVisibility(View.GONE);

        addressLayout.addView(addressView);
    }

    @Override
    public int getItemCount() {
        // There are no rows, not even a footer, when the list is null or empty. Otherwise a footer
        // is added only while orders remain: totalCount 25 with 10 loaded gives 11 rows, and
        // totalCount 10 with 10 loaded gives 10.
        if (orderResponses == null || orderResponses.size() == 0) {
            return 0;
        } else {
            if (totalCount > orderResponses.size()) {
                return orderResponses.size() + 1;
            } else {
                return orderResponses.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When present, the footer sits at index size, one past the last order.
        if (isFooterPosition(position))
            return TYPE_FOOTER;
        return viewType;
    }

    private boolean isFooterPosition(int position) {
        return position == orderResponses.size();
    }


    /**
     * Holder for history rows; as an inner class, its constructor can read isSupportEnabled.
     */
    public class OrderItemHolder extends RecyclerView.ViewHolder {
        public final TextView orderId, status, timeText, driverName, amount, otpText, moreText, eta, orderIdLabel;
        public final ImageView imageLine, spaceView, supportButton, supportButton2;
        public LinearLayout addressLayout, mainLayout;


        public OrderItemHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            orderIdLabel = (TextView) itemView.findViewById(R.id.tv_order_id1);
            status = (TextView) itemView.findViewById(R.id.tv_order_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_view);
            driverName = (TextView) itemView.findViewById(R.id.tv_driver_name);
            amount = (TextView) itemView.findViewById(R.id.tv_order_amount);
            imageLine = (ImageView) itemView.findViewById(R.id.image_line);
            spaceView = (ImageView) itemView.findViewById(R.id.space_view);
            eta = (TextView) itemView.findViewById(R.id.eta);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            otpText = (TextView) itemView.findViewById(R.id.tv_otp);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.address_layout);
            supportButton = (ImageView) itemView.findViewById(R.id.support_button);
            supportButton2 = (ImageView) itemView.findViewById(R.id.support_button1);
            if (isSupportEnabled) {
                supportButton.setVisibility(View.VISIBLE);
                supportButton2.setVisibility(View.VISIBLE);
            } else {
                supportButton.setVisibility(View.GONE);
                supportButton2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for ongoing and upcoming rows; it has the same views as OrderItemHolder except
     * spaceView.
     */
    public class OngoingOrderHolder extends RecyclerView.ViewHolder {
        public final TextView orderId, status, timeText, driverName, amount, otpText, moreText, eta, orderIdLabel;
        public final ImageView imageLine, supportButton, supportButton2;
        public LinearLayout addressLayout, mainLayout;

        public OngoingOrderHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            orderIdLabel = (TextView) itemView.findViewById(R.id.tv_order_id1);
            status = (TextView) itemView.findViewById(R.id.tv_order_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_view);
            driverName = (TextView) itemView.findViewById(R.id.tv_driver_name);
            amount = (TextView) itemView.findViewById(R.id.tv_order_amount);
            eta = (TextView) itemView.findViewById(R.id.eta);
            imageLine = (ImageView) itemView.findViewById(R.id.image_line);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.address_layout);
            supportButton = (ImageView) itemView.findViewById(R.id.support_button);
            supportButton2 = (ImageView) itemView.findViewById(R.id.support_button1);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            otpText = (TextView) itemView.findViewById(R.id.tv_otp);
            if (isSupportEnabled) {
                supportButton.setVisibility(View.VISIBLE);
                supportButton2.setVisibility(View.VISIBLE);
            } else {
                supportButton.setVisibility(View.GONE);
                supportButton2.setVisibility(View.GONE);
            }

        }
    }

    public class ShowMoreHolder extends RecyclerView.ViewHolder {

        public RelativeLayout showMoreLayout;
        public TextView showMoreText;

        /**
         * The label and typeface are set once here, since binding only attaches the click
         * listener.
         */
        public ShowMoreHolder(View itemView, Context activity) {
            super(itemView);
            showMoreLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutShowMore);
            showMoreText = (TextView) itemView.findViewById(R.id.textViewShowMore);
            showMoreText.setTypeface(TypefaceCache.getMavenLight(activity));
            showMoreText.setText(activity.getResources().getString(R.string.show_more));
        }
    }


    /**
     * Receives the row position with its order, the order ID for support, and the current mode
     * with the loaded count for the footer.
     */
    public interface OrderActionCallback {
        void onOrderClick(int pos, Datum order);

        void onSupportClick(int orderId);

        void onShowMoreClick(int viewType, int count);
    }
}
