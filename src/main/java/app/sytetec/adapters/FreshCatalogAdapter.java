/*
 * Renders a list of orders as cards showing the order id, a colored status label, the amount, the
 * delivery date and time window, the recipient, the address and the phone. Each bind fills a
 * holder straight from the Order at that position and installs a click listener that passes the
 * position and the Order to the OrderClickListener. The status label takes its text from the order
 * and its background tint from getColorForStatus; statuses 1 and 6 then get their own text and
 * tint. The private viewType field is never assigned, so getItemViewType returns 0 for every row,
 * and onCreateViewHolder builds an OrderViewHolder whatever the type.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.FreshCatalogModel;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DefaultLocation;

import java.util.ArrayList;

public class FreshCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FreshCatalogModel.Order> freshCatalog;
    private OrderClickListener callback;
    private Activity activity;
    private int viewType;
    /**
     * Color for the highlighted number in the order id line.
     */
    private int color = Color.parseColor("#595968");
    /**
     * Fallback tint for the status label when picking the status color throws.
     */
    private int priceColor = Color.parseColor("#3F51B5");
    public FreshCatalogAdapter(Activity activity, ArrayList<FreshCatalogModel.Order> freshCatalog, OrderClickListener callback){
        this.activity = activity;
        this.freshCatalog = freshCatalog;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fresh_item_layout, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int position) {
        try {
            if (holderNew instanceof OrderViewHolder) {
                OrderViewHolder holder = (OrderViewHolder) holderNew;
                FreshCatalogModel.Order order = freshCatalog.get(position);

                // Only the id after the label is colored; the label keeps the TextView's own
                // color.
                highlightText(holder.orderIdText, "Order ID: " + order.getOrderId(), "" + order.getOrderId(), color);

                // Orders without status text hide the label, but its tint is still set below.
                if (!TextUtils.isEmpty(order.getOrderStatusString())) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(""+order.getOrderStatusString());
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }

                try {
                    // Parsing comes before the emptiness check, so a null, empty or non-numeric
                    // amount throws here and the catch hides the field. For example, "1250.5"
                    // parses, is formatted by AppUtils.getMoneyFormat and is placed into the rupee
                    // string resource.
                    String value = AppUtils.getMoneyFormat().format(Double.parseDouble(order.getOrderAmount()));
                    if (!TextUtils.isEmpty(order.getOrderAmount())) {
                        holder.amountText.setVisibility(View.VISIBLE);
                        holder.amountText.setText("" + activity.getResources().getString(R.string.rupees_value_format_without_space, value));
                    } else {
                        holder.amountText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    holder.amountText.setVisibility(View.GONE);
                }

                String date = order.getDeliveryDate();
                // The line is the formatted delivery date, a comma, then the start and end times
                // joined by a dash.
                holder.timeText.setText(AppUtils.formatIsoDate(date) + ", " + AppUtils.formatTime12h(order.getStartTime()) + " - " + AppUtils.formatTime12h(order.getEndTime()));
                if (!TextUtils.isEmpty(order.getUserName())) {
                    holder.titleText.setText("To: " + order.getUserName());
                    holder.titleText.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }

                holder.addressText.setText("" + order.getDeliveryAddress());
                holder.contactText.setText(String.valueOf(order.getPhoneNo()));

                // The bound position is stored on the layout and read back at click time. A new
                // listener replaces the old one on each bind, so a recycled holder never reports
                // its previous row.
                holder.mainLayout.setTag(position);
                holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        callback.onItemClick(index, freshCatalog.get(index));
                    }
                });

                // If the tint fails, the catch tries the same cast again with priceColor. A second
                // failure reaches the outer catch, which skips the status 1 and 6 overrides below.
                try {
                    ((GradientDrawable) holder.statusText.getBackground()).setColor(getColorForStatus(order.getOrderStatus()));
                } catch (Exception e){
                    ((GradientDrawable) holder.statusText.getBackground()).setColor(priceColor);
                }

                // This must run after the tint above so it can replace it. Status 1 shows "Order
                // Placed" in the color for 0 (statusBlue), and 6 shows "Order Completed" in the
                // color for 2 (statusGreenB).
                try {
                    if (order.getOrderStatus()==1) {
                        holder.statusText.setText("Order Placed");
                        ((GradientDrawable) holder.statusText.getBackground()).setColor(getColorForStatus(0));
                    } else if (order.getOrderStatus()==6) {
                        holder.statusText.setText("Order Completed");
                        ((GradientDrawable) holder.statusText.getBackground()).setColor(getColorForStatus(2));
                    }
                } catch (Exception e){
                    // A failure here is only logged, and the earlier tint stays.
                    e.printStackTrace();
                }
            } else if(holderNew instanceof FooterViewHolder) {
                FooterViewHolder holder = ((FooterViewHolder) holderNew);
                holder.footerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the adapter's view type and the current number of orders.
                        callback.onFooterClick(viewType, freshCatalog.size());
                    }
                });
            }
        } catch (Exception e) {
            // Any other failure while binding is only logged, so the card keeps whatever was set
            // before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Maps status codes 0 to 7 to DefaultLocation.ColorValues. Any other code gets statusBlue,
     * the same color as 0.
     */
    private int getColorForStatus(int orderStatus) {
        int statusColor = DefaultLocation.ColorValues.statusBlue;
        switch (orderStatus) {
            case 0:
                statusColor = DefaultLocation.ColorValues.statusBlue;
                break;
            case 1:
                statusColor = DefaultLocation.ColorValues.statusGreen;
                break;
            case 2:
                statusColor = DefaultLocation.ColorValues.statusGreenB;
                break;
            case 3:
                statusColor = DefaultLocation.ColorValues.statusRed;
                break;
            case 4:
                statusColor = DefaultLocation.ColorValues.statusRedAlt;
                break;
            case 5:
                statusColor = DefaultLocation.ColorValues.statusAmber;
                break;
            case 6:
                statusColor = DefaultLocation.ColorValues.statusAmberAlt;
                break;
            case 7:
                statusColor = DefaultLocation.ColorValues.statusGreenAlt;
                break;
            default:
                break;
        }
        return statusColor;
    }

    /**
     * Sets the text as a spannable and colors the first occurrence of textToHighlight. For "Order
     * ID: 42" and "42", indexOf gives 10 and the span covers 10 to 12.
     */
    private void highlightText(TextView tv, String message, String textToHighlight, int color) {
        tv.setText(message, TextView.BufferType.SPANNABLE);
        Spannable spannableMessage = (Spannable) tv.getText();
        int start = message.indexOf(textToHighlight);
        spannableMessage.setSpan(new ForegroundColorSpan(color), start, start + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (this.freshCatalog == null
                || this.freshCatalog.size() == 0) {
            return 0;
        }
        return this.freshCatalog.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public interface OrderClickListener {
        void onItemClick(int position, FreshCatalogModel.Order order);
        void onFooterClick(int viewType, int size);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView orderIdText;
        public final TextView statusText;
        public final TextView addressText;
        public final TextView amountText;
        public final TextView timeText;
        public final TextView titleText;
        public final TextView contactText;
        /**
         * The tap target wired in onBindViewHolder.
         */
        public LinearLayout mainLayout;

        public OrderViewHolder(View v) {
            super(v);
            orderIdText = v.findViewById(R.id.tv_order_id);
            statusText = v.findViewById(R.id.tv_order_status);
            timeText = v.findViewById(R.id.tv_time_view);
            amountText = v.findViewById(R.id.tv_order_amount);
            titleText = v.findViewById(R.id.title_text_view);
            addressText = v.findViewById(R.id.address_text_view);
            contactText = v.findViewById(R.id.user_contact_textview);
            mainLayout = v.findViewById(R.id.main_layout);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout footerLayout;

        protected FooterViewHolder() {
            super(null);
        }
    }
}
