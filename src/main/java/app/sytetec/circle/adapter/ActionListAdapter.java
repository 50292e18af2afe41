/*
 * Lists actions in a dialog list, each row showing the label for one integer action code, looked
 * up as a string resource in either the delivery-action or the order-action table of StatusTypes.
 * Callers fill the rows with setValues and pick the table with setDelivery. Both setters only swap
 * fields, so a change appears once the list is redrawn.
 */
package app.sytetec.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.status.StatusTypes;

import java.util.ArrayList;

public class ActionListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private boolean isDelivery = false;
	private Activity activity;

	/**
	 * Action codes, one per row, in display order; setValues replaces this reference with the
	 * caller's list.
	 */
	ArrayList<Integer> values = new ArrayList<>();

	public ActionListAdapter(Activity activity) {
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	public void setValues(ArrayList<Integer> values) {
		this.values = values;
	}

	public void setDelivery(boolean delivery) {
		isDelivery = delivery;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the action code stored at it.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionViewHolder holder;
		// A recycled row already carries its holder in its tag, so findViewById runs once per row
		// view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.circle_dilaog_list_item, null);

			holder = new ActionViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (ActionViewHolder) convertView.getTag();

		}
		if (isDelivery) {
			holder.nameView.setText(activity.getString(StatusTypes.DeliveryAction.getDeliveryActionByValue(values.get(position)).resourceId));
		} else {
			holder.nameView.setText(activity.getString(StatusTypes.OrderAction.getOrderActionByValue(values.get(position)).resourceId));
		}
		return convertView;
	}

	static class ActionViewHolder {
		TextView nameView;
		int position;
	}
}
