/*
 * Shows orders in an expandable list, with title strings as groups and the orders filed under each
 * title in the map as children. Every group view expands its own group, so all groups stay open.
 * Each child row shows amount, customer, order id, mode, payment icon, time and profile state.
 * Tapping a row opens either order details or the support panel, depending on whether a support
 * fragment is active.
 */
package app.sytetec.circle.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.circle.fragment.OrderDetailsFragment;
import app.sytetec.circle.models.SalesData.Order;
import app.sytetec.circle.util.date.DateFormatter;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.SupportPanelNavigator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

public class SalesExpandableAdapter extends BaseExpandableListAdapter {

    private HomeActivity context;
    private List<String> expandableListTitle;
    private HashMap<String, List<Order>> expandableListDetail;
    /**
     * Groups thousands in threes and keeps two decimals: 1234567.5 gives "1,234,567.50", and 0.5
     * gives "0.50".
     */
    private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");

    public SalesExpandableAdapter(HomeActivity context, List<String> expandableListTitle,
                                  HashMap<String, List<Order>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every title needs a map entry. A missing key returns null here and the size call throws.
        return expandableListDetail.get(expandableListTitle.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return expandableListTitle.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return expandableListDetail.get(expandableListTitle.get(i)).get(i1);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        final Order order = (Order) getChild(i, i1);

        final SalesChildHolder holder;
        // The holder is reused through the view tag. Every field is still looked up again below on
        // each bind, so the holder carries no saved lookups.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.circle_sales_list_child, null);
            holder = new SalesChildHolder();
        } else {
            holder = (SalesChildHolder) view.getTag();
        }
        holder.rlRoot = (RelativeLayout) view.findViewById(R.id.rlRoot);
        holder.ivProfile = (ImageView) view.findViewById(R.id.ivProfile);
        holder.tvAmount = (TextView) view.findViewById(R.id.tvAmount);
        holder.tvOrderId = (TextView) view.findViewById(R.id.tvOrderId);
        holder.ivPaymentMode = (ImageView) view.findViewById(R.id.ivPaymentMode);
        holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
        holder.tvCustomerName = (TextView) view.findViewById(R.id.tvCustomerName);
        holder.tvOrderMode = (TextView) view.findViewById(R.id.tvOrderMode);

        // The currency symbol resource is prefixed to the formatted final amount.
        holder.tvAmount.setText(context.getString(R.string.currency_symbol) + numberFormat.format(order.getFinalAmount()));

        // A null or empty name shows the empty-string resource instead.
        if (order.getCustomerName() != null && !order.getCustomerName().isEmpty()) {
            holder.tvCustomerName.setText(order.getCustomerName());
        } else
            holder.tvCustomerName.setText(context.getString(R.string.empty));
        holder.tvOrderId.setText(order.getOrderId());
        // Mode codes: 0 is dine in, 1 take away, 2 delivery, and any other value also shows take
        // away.
        switch (order.getOrderMode()) {

            case 0:
                holder.tvOrderMode.setText("Dine In");
                break;

            case 1:
                holder.tvOrderMode.setText("Take Away");
                break;

            case 2:
                holder.tvOrderMode.setText("Delivery");
                break;
            default:
                holder.tvOrderMode.setText("Take Away");
                break;
        }

        // The payment icon shows only when payment status is 1 and a type is present. The type is
        // lowercased and matched against the listed names, and an unmatched name keeps -1 and
        // falls to the cash icon. For example, "UPI" becomes "upi", which maps to 4 and the UPI
        // icon.
        if (order.getPaymentStatus() == 1 && order.getPaymentType() != null) {
            int engineType = -1;
            switch (order.getPaymentType().toLowerCase()) {
                case "paytm":
                    engineType = 0;
                    break;
                case "mobikwik":
                    engineType = 1;
                    break;
                case "freecharge":
                    engineType = 2;
                    break;
                case "upi":
                    engineType = 4;
                    break;
                case "cash":
                    engineType = 3;
                    break;
                case "credit/debit card":
                    engineType = 5;
                    break;
            }

            // The codes are local to this method. 3 is cash and 4 is UPI, so the numbering does
            // not follow the order of the name cases above.
            switch (engineType) {
                case 0:
                    holder.ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_paytm));
                    break;

                case 1:
                    holder.ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mobikwik));
                    break;

                case 2:
                    holder.ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_freecharge));
                    break;
                case 3:
                    holder.ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cash));
                    break;
                case 4:
                    holder.ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_upi));
                    break;
                case 5:
                    holder.ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.card));
                    break;
                default:
                    holder.ivPaymentMode.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cash));
                    break;
            }
            holder.ivPaymentMode.setVisibility(View.VISIBLE);
        } else {
            holder.ivPaymentMode.setVisibility(View.GONE);
        }

        holder.tvTime.setText(DateFormatter.formatTime(order.getCreatedAt()));
        AppLogger.logInfo("created at ", "==" + order.getCreatedAt());
        AppLogger.logInfo("created at time ", "==" + DateFormatter.formatTime(order.getCreatedAt()));

        // The profile icon is active when any one of phone, name or email is non-empty. Otherwise
        // the disabled icon is shown.
        if ((order.getCustomerPhone() != null && !order.getCustomerPhone().isEmpty())
                || (order.getCustomerName() != null && !order.getCustomerName().isEmpty())
                || (order.getEmail() != null && !order.getEmail().isEmpty()))
            holder.ivProfile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.profile_icon));
        else
            holder.ivProfile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disable_profile_icon));
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no support fragment open, this shows order details for the order id.
                // Otherwise it records the order id and date as pending on the activity and opens
                // the support panel for the order's support category. Both paths parse the id as
                // an int and throw on non-numeric text.
                if (context.getSupportFragment() == null) {
                    OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment();
                    // The capacity is only a sizing hint, and a single key is stored.
                    Bundle bundle = new Bundle(2);
                    bundle.putInt("orderId", Integer.parseInt(order.getOrderId()));
                    orderDetailsFragment.setArguments(bundle);
                    context.showFragment(R.id.frame_content,
                            (AbstractDodoFragment) Fragment.instantiate(context,
                                    OrderDetailsFragment.class.getName(), bundle), orderDetailsFragment,
                            OrderDetailsFragment.class.getName(), false, true);
                } else {
                    context.pendingOrderId = Integer.parseInt(order.getOrderId());
                    context.pendingOrderDate = order.getCreatedAt();
                    SupportPanelNavigator.openSupportFragment(context, order.getSupportCategory(), context.pendingSupportTitle);
                }

            }
        });
        // The holder is tagged after binding so the next reuse of this view finds it.
        view.setTag(holder);


        return view;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // The parent must be an ExpandableListView. Expanding on every draw reopens any group the
        // user collapsed as soon as it is redrawn.
        ExpandableListView eLV = (ExpandableListView) viewGroup;
        eLV.expandGroup(i);
        String title = (String) getGroup(i);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.circle_sales_list_parent, null);
        }
        TextView item = view.findViewById(R.id.tvDate);
        item.setText(title);
        return view;
    }

    /**
     * Children count as selectable, while taps are handled by the row's own click listener.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private class SalesChildHolder {
        private RelativeLayout rlRoot;
        private ImageView ivProfile;
        private TextView tvAmount;
        private TextView tvOrderId;
        private ImageView ivPaymentMode;
        private TextView tvTime;
        private TextView tvCustomerName;
        private TextView tvOrderMode;
    }
}
