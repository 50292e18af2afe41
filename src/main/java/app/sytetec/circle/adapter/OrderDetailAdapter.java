/*
 * Lists the items of an order, each row giving the name with its quantity, the line total, and an
 * optional note. A note longer than one line starts collapsed and gets a toggle icon that expands
 * it. The line count and the expanded flag live on the Item objects themselves. The runnable
 * posted in onBindViewHolder measures the note after layout and stores the count, and the click
 * handler reads that stored count to expand or collapse the note.
 */
package app.sytetec.circle.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.models.OrderSummaryData.Item;
import app.sytetec.utils.AppLogger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Groups digits in threes and always shows two decimals, for example 1234.5 becomes "1,234.50"
     * and 0 becomes "0.00".
     */
    private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");

    LayoutInflater inflater;
    /**
     * Replaced by the caller's list in the constructor, so the empty default is only seen before
     * construction finishes.
     */
    List<Item> items = Collections.emptyList();
    private Activity activity;

    public OrderDetailAdapter(Activity activity, List<Item> items) {
        // The application context is enough for inflating rows, while activity is kept for strings
        // and drawables.
        inflater = LayoutInflater.from(activity.getApplicationContext());
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.circle_item_order_detail, parent, false);
        OrderDetailAdapter.OrderDetailViewHolder holder = new OrderDetailViewHolder(view);
        return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        OrderDetailAdapter.OrderDetailViewHolder myHolder = (OrderDetailAdapter.OrderDetailViewHolder) holder;
        final Item item = items.get(position);

        // For example, a name "Tea" and quantity 2 give "Tea ( x 2 ) ".
        myHolder.tvItemName.setText(item.getItemName() + " ( x " + item.getItemQty() + " ) ");

        // Shows the line total as quantity times unit cost, for example quantity 3 at cost 40
        // gives the currency symbol followed by "120.00".
        myHolder.tvTotalPrice.setText(activity.getString(R.string.currency_symbol) + numberFormat.format(item.getItemQty() * item.getItemCost()));

        // A null note, or one that is only whitespace, hides both the note and its toggle icon.
        if ((item.getItemNote() == null) || (item.getItemNote().trim().isEmpty())) {
            myHolder.tvItemNote.setVisibility(View.GONE);
            myHolder.ivView.setVisibility(View.GONE);
        } else {
            myHolder.tvItemNote.setText(item.getItemNote());
            // A recycled holder may still be limited to one line from an earlier row, and
            // getLineCount would then report at most 1, so the limit is lifted before the post
            // below measures.
            myHolder.tvItemNote.setMaxLines(Integer.MAX_VALUE);
            myHolder.tvItemNote.setVisibility(View.VISIBLE);
            // The line count is only known after layout; long notes start collapsed to one line
            myHolder.tvItemNote.post(new Runnable() {
                @Override
                public void run() {

                    AppLogger.logInfo("line count", "==" + myHolder.tvItemNote.getLineCount());
                    // The full count is stored so the click handler can later expand the note to
                    // exactly this many lines.
                    item.setLineCount(myHolder.tvItemNote.getLineCount());

                    if (myHolder.tvItemNote.getLineCount() > 1) {

                        myHolder.tvItemNote.setMaxLines(1);

                        // Keeps the item's flag in step with the collapsed view, so the first tap
                        // expands the note.
                        item.setExpanded(false);
                        myHolder.ivView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.view_more_selector));

                        myHolder.ivView.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.ivView.setVisibility(View.GONE);
                    }
                }
            });

            // Replaced on every bind, so the listener always acts on the item currently bound to
            // this holder.
            myHolder.ivView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.logInfo("line count", "==" + item.getLineCount());

                    // If the stored count is 1, the note cannot expand, so the icon is hidden.
                    if (item.getLineCount() == 1) {

                        myHolder.ivView.setVisibility(View.GONE);

                    } else {
                        myHolder.ivView.setVisibility(View.VISIBLE);

                        // Toggle example for a 4-line note: the first tap sets max lines to 4 and
                        // shows the "less" icon, and the second tap sets max lines back to 1 and
                        // shows the "more" icon.
                        if (!item.isExpanded()) {
                            myHolder.tvItemNote.setMaxLines(item.getLineCount());
                            myHolder.ivView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.view_less_selector));

                        } else {

                            myHolder.tvItemNote.setMaxLines(1);
                            myHolder.ivView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.view_more_selector));
                        }
                        // The flag is flipped after the view change so that the branch above reads
                        // the state from before the tap.
                        item.setExpanded(!item.isExpanded());


                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // RecyclerView calls this repeatedly, so the log line repeats for each layout pass.
        AppLogger.logInfo("orderDataList size", "==" + items.size());
        return items.size();
    }


    /**
     * Caches the four row views so that binding does no lookups.
     */
    class OrderDetailViewHolder extends RecyclerView.ViewHolder {


        private TextView tvItemName;
        private TextView tvItemNote;
        private ImageView ivView;
        private TextView tvTotalPrice;

        public OrderDetailViewHolder(View itemView) {
            super(itemView);

            tvItemName = (TextView) itemView.findViewById(R.id.tvItemName);
            tvItemNote = (TextView) itemView.findViewById(R.id.tvItemNote);
            ivView = (ImageView) itemView.findViewById(R.id.ivView);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tvTotalPrice);

        }


    }


}
