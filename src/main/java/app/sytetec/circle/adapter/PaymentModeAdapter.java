/*
 * Fills a grid with one icon per payment-mode name. getView reuses recycled row views through a
 * holder stored in the view tag, chooses the drawable by matching the lowercased name, and sets a
 * click listener on the icon. When a listener has been registered with setOnPaymentListener, a
 * click reports the lowercased name to it.
 */
package app.sytetec.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.sytetec.R;

import java.util.ArrayList;

public class PaymentModeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list reference, and the grid shows that list
     * directly.
     */
    ArrayList<String> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private OnPaymentListener mOnPaymentListener;

    public PaymentModeAdapter(Context context, Activity activity, ArrayList<String> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setOnPaymentListener(OnPaymentListener paymentListener) {
        this.mOnPaymentListener = paymentListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, boxed, not the mode name. Read the name from items instead.
     */
    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: a new row is inflated once and its holder kept in the tag, and a
        // recycled row gets its holder back from the tag.
        PaymentModeViewHolder holder = null;

        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied from the grid.
            convertView = inflater.inflate(R.layout.circle_item_payment_grid, null);
            holder = new PaymentModeViewHolder();
            holder.icon = convertView.findViewById(R.id.ivPaymentMode);

            convertView.setTag(holder);
        } else {
            holder = (PaymentModeViewHolder) convertView.getTag();
        }

        // Matching the lowercased name lets "Cash" and "CASH" select the same icon. Any
        // unrecognised name falls back to the cash icon.
        switch (items.get(position).toLowerCase()) {
            case "cash":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cash_icon_selector));
                break;
            case "card":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.card_icon_selector));
                break;
            case "paytm":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.paytm_icon_selector));
                break;
            case "upi":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.upi_icon_selector));
                break;
            case "mobikwik":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mobikwik_icon_selector));
                break;
            case "freecharge":
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.freecharge_icon_selector));
                break;
            default:
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cash_icon_selector));
                break;
        }

        // Replaced on each getView call so that the click reports the mode at this position. For
        // example, "UPI" is reported as "upi". Clicks are ignored while no listener is set.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPaymentListener != null) {
                    mOnPaymentListener.onPaymentSelected(items.get(position).toLowerCase());
                }
            }
        });

        return convertView;
    }

    /**
     * Receives the lowercased mode name, with the same spelling as the case labels in getView.
     */
    public interface OnPaymentListener {
        void onPaymentSelected(String which);
    }

    /**
     * Kept in the row's tag so that a recycled row skips findViewById.
     */
    public static class PaymentModeViewHolder {
        public ImageView icon;
    }
}
