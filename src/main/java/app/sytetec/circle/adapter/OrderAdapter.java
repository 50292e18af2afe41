/*
 * Lists orders as cards showing status, payment status, id, creation time, customer name, phone,
 * address and final amount. Tapping a card opens OrderSummaryActivity for that order with isEdit
 * set. Status codes become text by mapping them to string resources through StatusTypes, and a
 * missing customer field falls back to the R.string.empty resource.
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

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Two decimals with grouping, e.g. 1234.5 shows as "1,234.50".
	 */
	private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");
	private ArrayList<Order> orderDataList = new ArrayList<>();

	public OrderAdapter(Activity activity, ArrayList<Order> orderDataList) {
		inflater = LayoutInflater.from(activity.getApplicationContext());
		this.orderDataList = orderDataList;
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.circle_item_delivery, parent, false);
		return new OrderViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
		final Order order = orderDataList.get(position);

		// The listener is set again on each bind and captures that bind's order, so a recycled
		// card opens the order it now shows.
		orderViewHolder.cvRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity ,OrderSummaryActivity.class);
				// Order ids must be numeric strings, since Integer.parseInt throws
				// NumberFormatException otherwise.
				intent.putExtra("orderId" ,Integer.parseInt(order.getOrderId()));
				intent.putExtra("isEdit" ,true);
				activity.startActivity(intent);
			}
		});
		orderViewHolder.tvOrderStatus.setText(activity.getString(StatusTypes.OrderStatus.getOrderStatusByValue(order.getOrderStatus()).resourceId));

		orderViewHolder.tvPaymentStatus.setText(activity.getString(StatusTypes.PaymentStatus.getPaymentStatusByValue(order.getPaymentStatus()).resourceId));
		orderViewHolder.tvOrderId.setText(order.getOrderId());
		orderViewHolder.tvDateTime.setText(DateFormatter.formatDateTime(DateFormatter.convertUtcToLocal(order.getCreatedAt())));


		// Null and empty are treated alike. The else branch also clears recycled cards, which
		// would otherwise keep the previous order's text.
		if(!(order.getCustomerName() == null ||order.getCustomerName().isEmpty())){
			orderViewHolder.tvName.setText(order.getCustomerName());
		}else{
			orderViewHolder.tvName.setText(activity.getString(R.string.empty));
		}

		if(!(order.getCustomerPhone() == null ||order.getCustomerPhone().isEmpty())){
			orderViewHolder.tvPhone.setText(order.getCustomerPhone());
		}else{
			orderViewHolder.tvPhone.setText(activity.getString(R.string.empty));
		}

		if(!(order.getAddress() == null ||order.getAddress().isEmpty())){
			orderViewHolder.tvAddress.setText(order.getAddress());
		}else{
			orderViewHolder.tvAddress.setText(activity.getString(R.string.empty));
		}

		// The currency symbol resource goes before the formatted amount, e.g. a final amount of 99
		// shows the symbol followed by "99.00".
		orderViewHolder.tvAmount.setText(activity.getString(R.string.currency_symbol) +numberFormat.format(order.getFinalAmount()));
	}

	@Override
	public int getItemCount() {
		AppLogger.logInfo("orderDataList size", "==" + orderDataList.size());
		return orderDataList.size();
	}

	class OrderViewHolder extends RecyclerView.ViewHolder {
		private CardView cvRoot;
		private TextView tvOrderStatus,tvPaymentStatus, tvOrderId, tvDateTime,tvName, tvPhone,tvAmount,tvAddress;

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
			tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
		}
	}
}
