/*
 * Lists the available order modes as rows with a name, an optional ETA and a checkbox, and reports
 * the chosen mode's value to an OnModeSelectedListener. lastCheckedPos keeps the choice single: a
 * click stores the row's position and redraws all rows, and binding checks only the row at that
 * position. Tapping anywhere on the row forwards to the checkbox, so both paths share one handler.
 */
package app.sytetec.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.models.DeliveryModesData.OrderMode;
import app.sytetec.utils.AppLogger;

import java.util.ArrayList;

public class DeliveryModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnModeSelectedListener {
		void onModeSelected(Integer mode);
	}

	private LayoutInflater inflater;
	private ArrayList<OrderMode> deliveryModeList = new ArrayList<>();
	private Activity activity;
	private OnModeSelectedListener mOnModeSelectedListener;
	/**
	 * -1 means no row is chosen yet, so every checkbox binds unchecked.
	 */
	private int lastCheckedPos = -1;

	public DeliveryModeAdapter(Activity activity, ArrayList<OrderMode> deliveryModeList) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity.getApplicationContext());
		this.deliveryModeList = deliveryModeList;
	}

	public void setOnModeSelectedListener(OnModeSelectedListener onModeSelectedListener) {
		this.mOnModeSelectedListener = onModeSelectedListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.circle_item_delivery_via, parent, false);
		return new DeliveryModeViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final DeliveryModeViewHolder deliveryModeViewHolder = (DeliveryModeViewHolder) holder;
		final OrderMode orderMode = deliveryModeList.get(position);

		deliveryModeViewHolder.tvDeliveryMode.setText(orderMode.getModeName());
		// ETA text is the eta resource, the value and the min resource joined in that order, e.g.
		// eta 15 puts "15" between the two resources. Rows without an ETA hide the line.
		if (orderMode.getEta() != null) {
			deliveryModeViewHolder.tvEta.setText(activity.getString(R.string.eta) + orderMode.getEta() + activity.getString(R.string.min));
			deliveryModeViewHolder.tvEta.setVisibility(View.VISIBLE);
		} else {
			deliveryModeViewHolder.tvEta.setVisibility(View.GONE);
		}
		// Both states are set because a recycled holder keeps the checked state of the row it last
		// showed.
		if (position == lastCheckedPos) {
			deliveryModeViewHolder.cbDeliveryVia.setChecked(true);
		} else {
			deliveryModeViewHolder.cbDeliveryVia.setChecked(false);
		}
		deliveryModeViewHolder.llRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deliveryModeViewHolder.cbDeliveryVia.performClick();
			}
		});
		deliveryModeViewHolder.cbDeliveryVia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener lastCheckedPos does not change, so the next redraw unchecks
				// the box that this click toggled.
				if (mOnModeSelectedListener != null) {
					// remember the chosen row and redraw so only it stays checked
					lastCheckedPos = deliveryModeViewHolder.getAdapterPosition();
					DeliveryModeAdapter.this.notifyDataSetChanged();
					mOnModeSelectedListener.onModeSelected(orderMode.getDeliveryMode());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		AppLogger.logInfo("deliveryMode list size", "==" + deliveryModeList.size());
		return deliveryModeList.size();
	}

	class DeliveryModeViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout llRoot;
		private TextView tvDeliveryMode, tvEta;
		private CheckBox cbDeliveryVia;


		public DeliveryModeViewHolder(View itemView) {
			super(itemView);
			llRoot = (LinearLayout) itemView.findViewById(R.id.llRoot);
			tvDeliveryMode = (TextView) itemView.findViewById(R.id.tvDeliveryMode);
			tvEta = (TextView) itemView.findViewById(R.id.tvEta);
			cbDeliveryVia = (CheckBox) itemView.findViewById(R.id.cbDeliveryVia);
		}
	}

}
