/*
 * Shows the shared list OrderSummaryActivity.extraCharges as rows of a name and an editable
 * amount, and writes edits back into that list. A charge that lists the adapter's order mode among
 * its neglect modes gets a row collapsed to zero height rather than removed, so adapter positions
 * still match the shared list. Each shown row gets a fresh TextWatcher kept in its holder. Amounts
 * cannot be edited when paymentStatus is 1 or source is positive.
 */
package app.sytetec.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.activity.OrderSummaryActivity;
import app.sytetec.circle.models.CatalogData.ExtraCharge;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;

public class ExtraChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnChargeUpdatedListener {
		void onChargeUpdated();
	}

	private Context context;
	/**
	 * paymentStatus and source only decide whether amounts can be edited; orderMode only decides
	 * which charges are collapsed.
	 */
	private int paymentStatus, orderMode = -1, source;
	private OnChargeUpdatedListener mOnChargeUpdatedListener;

	public ExtraChargeAdapter(Context context, int paymentStatus, int orderMode, int source) {
		this.context = context;
		this.paymentStatus = paymentStatus;
		this.orderMode = orderMode;
		this.source = source;
	}

	public void setOnChargeUpdatedListener(OnChargeUpdatedListener onChargeUpdatedListener) {
		this.mOnChargeUpdatedListener = onChargeUpdatedListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item_extra_charges, parent, false);
		return new ExtraChargeViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final ExtraChargeViewHolder extraChargeViewHolder = (ExtraChargeViewHolder) holder;
		final ExtraCharge extraCharge = OrderSummaryActivity.extraCharges.get(position);
		// A null neglect-mode list means the charge is shown for every mode.
		if (extraCharge.getNeglectMode() != null && extraCharge.getNeglectMode().contains(orderMode)) {
			// collapse charges that do not apply to the current order mode
			extraChargeViewHolder.llRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		} else {
			// a recycled row may come collapsed, or with the watcher of the charge it showed before
			extraChargeViewHolder.llRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The old watcher is removed before setText and the new one is added after it, so
			// binding fires neither. Otherwise writing the formatted amount would store a value
			// into a charge and call the listener on every bind.
			extraChargeViewHolder.etCharge.removeTextChangedListener(extraChargeViewHolder.watcher);
			extraChargeViewHolder.llRoot.setVisibility(View.VISIBLE);
			extraChargeViewHolder.tvChargeName.setText(extraCharge.getName());
			extraChargeViewHolder.etCharge.setText(context.getString(R.string.currency_symbol) + AddOrderActivity.amountFormat2.format(extraCharge.getValue()));
			// Locked fields are also made unfocusable, so they cannot take focus either.
			if (paymentStatus == 1 || source > 0) {
				extraChargeViewHolder.etCharge.setEnabled(false);
				extraChargeViewHolder.etCharge.setFocusable(false);
			} else {
				extraChargeViewHolder.etCharge.setEnabled(true);
				extraChargeViewHolder.etCharge.setFocusable(true);
			}
			// Assigning inside the call keeps the watcher in the holder, so the next bind of this
			// holder can remove it.
			extraChargeViewHolder.etCharge.addTextChangedListener(extraChargeViewHolder.watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The shared charge with the same id gets the edited text, with every currency
					// symbol and grouping comma removed, parsed as a double; if nothing remains, it
					// gets 0.0, and a text that is no number, such as ".", leaves it as it was. The
					// listener is notified after every edit.
					String amount = extraChargeViewHolder.etCharge.getText().toString()
							.replaceAll(context.getString(R.string.currency_symbol), "").replace(",", "");
					double value = amount.isEmpty() ? 0.0 : AppUtils.parseAmount(amount);
					for (int i = 0; i < OrderSummaryActivity.extraCharges.size(); i++) {
						// Matching is by id, not by position, so every entry with this id receives
						// the value.
						if (extraCharge.getId() == (OrderSummaryActivity.extraCharges.get(i).getId()) && !Double.isNaN(value)) {
							OrderSummaryActivity.extraCharges.get(i).setValue(value);
						}
					}
					if (mOnChargeUpdatedListener != null) {
						mOnChargeUpdatedListener.onChargeUpdated();
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		AppLogger.logInfo("extra charge list size", "==" + OrderSummaryActivity.extraCharges.size());
		// The count follows the shared list, so changes to that list show only after the adapter
		// is notified.
		return OrderSummaryActivity.extraCharges.size();
	}

	class ExtraChargeViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout llRoot;
		private TextView tvChargeName;
		private EditText etCharge;
		private TextWatcher watcher;


		public ExtraChargeViewHolder(View itemView) {
			super(itemView);
			llRoot = (LinearLayout) itemView.findViewById(R.id.llRoot);
			tvChargeName = (TextView) itemView.findViewById(R.id.tvChargeName);
			etCharge = (EditText) itemView.findViewById(R.id.etCharge);
		}
	}
}
