/*
 * Lists orders as cards, each showing the order status, payment status, order id, local creation
 * time, customer name and phone, and the final amount. Tapping a card opens OrderSummaryActivity
 * for that order with the edit flag set. Status values are turned into labels through StatusTypes,
 * and timestamps go through DateFormatter, which first converts them from UTC to local time and
 * then formats them.
 */
package app.sytetec.circle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.OrderSummaryActivity;
import app.sytetec.circle.models.OrdersData.Order;
import app.sytetec.circle.status.StatusTypes;
import app.sytetec.circle.util.date.DateFormatter;
import app.sytetec.utils.AppLogger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two decimals with grouping, for example 1234.5 is shown as "1,234.50".
     */
    private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");

    private LayoutInflater inflater;
    /**
     * Replaced by the caller's list reference in the constructor, so the adapter shows that same
     * list rather than a copy.
     */
    private ArrayList<Order> orderDataList = new ArrayList<>();
    private Activity activity;

    public OrderListAdapter(Activity activity, ArrayList<Order> orderDataList) {
        inflater = LayoutInflater.from(activity.getApplicationContext());
        this.orderDataList = orderDataList;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.circle_item_take_away, parent, false);
        OrderViewHolder holder = new OrderViewHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        OrderViewHolder myHolder = (OrderViewHolder) holder;
        final Order order = orderDataList.get(position);

        // Set again on every bind so that the click opens the order now bound to this card, not
        // one from an earlier use of the holder.
        myHolder.cvRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, OrderSummaryActivity.class);
                // The order id is held as a string but passed as an int, so it must parse as an
                // integer, otherwise Integer.parseInt throws NumberFormatException when the card
                // is tapped.
                i.putExtra("orderId", Integer.parseInt(order.getOrderId()));
                i.putExtra("isEdit", true);
                activity.startActivity(i);
            }
        });

        // Each raw status is mapped through StatusTypes to a constant whose resourceId gives the
        // label text shown here.
        myHolder.tvOrderStatus.setText(activity.getString(StatusTypes.OrderStatus.getOrderStatusByValue(order.getOrderStatus()).resourceId));
        myHolder.tvPaymentStatus.setText(activity.getString(StatusTypes.PaymentStatus.getPaymentStatusByValue(order.getPaymentStatus()).resourceId));
        myHolder.tvOrderId.setText(order.getOrderId());

        // The creation time is converted from UTC to local time before it is formatted for
        // display.
        myHolder.tvDateTime.setText(DateFormatter.formatDateTime(DateFormatter.convertUtcToLocal(order.getCreatedAt())));

        // A null or empty name still sets text, from the empty string resource, so a recycled card
        // never keeps the name of a previous order.
        if (order.getCustomerName() != null && !order.getCustomerName().isEmpty()) {
            myHolder.tvName.setText(order.getCustomerName());
        } else {
            myHolder.tvName.setText(activity.getString(R.string.empty));
        }

        // Phone follows the same rule as the name, falling back to the empty string resource.
        if (order.getCustomerPhone() != null && !order.getCustomerPhone().isEmpty()) {
            myHolder.tvPhone.setText(order.getCustomerPhone());
        } else {
            myHolder.tvPhone.setText(activity.getString(R.string.empty));
        }

        // Final amount with the currency symbol prefixed, for example 99 gives the symbol followed
        // by "99.00".
        myHolder.tvAmount.setText(activity.getString(R.string.currency_symbol) + numberFormat.format(order.getFinalAmount()));
    }

    @Override
    public int getItemCount() {
        AppLogger.logInfo("orderDataList size", "==" + orderDataList.size());
        return orderDataList.size();
    }


    /**
     * Holds the card root, used for the click, and the seven text fields filled in
     * onBindViewHolder.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {


        private CardView cvRoot;

        private TextView tvOrderStatus;
        private TextView tvPaymentStatus;
        private TextView tvOrderId;
        private TextView tvDateTime;

        private TextView tvName;
        private TextView tvPhone;
        private TextView tvAmount;

        public OrderViewHolder(View itemView) {
            super(itemView);

            cvRoot = (CardView) itemView.findViewById(R.id.cvRoot);
            tvOrderStatus = (TextView) itemView.findViewById(R.id.tvOrderStatus);
            tvPaymentStatus = (TextView) itemView.findViewById(R.id.tvPaymentStatus);
            tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
            tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);


        }


    }


}
