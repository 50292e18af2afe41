/*
 * Fills a RecyclerView with rate-card rows from a list of Fare.FareDisplayText. Each row shows the
 * fare's top, middle and bottom texts. When its display-text list has more than one entry, the
 * arrow is shown and createFareView builds one line per entry into the row's extra layout, with
 * the first line highlighted. Tapping a row sends its position to RateCardCallback and then
 * redraws every row.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.retrofit.model.Fare;

import java.util.ArrayList;

public class RateCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Fare.FareDisplayText> fareTexts;
    private Activity activity;
    private RateCardCallback callback;

    public RateCardAdapter(Activity activity, ArrayList<Fare.FareDisplayText> fareTexts, RateCardCallback callback) {
        this.activity = activity;
        this.fareTexts = fareTexts;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_rate_card, parent, false);
        return new RateCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // The arrow and extra layout are hidden on every bind, so a recycled holder does not
            // keep an earlier fare's state.
            final Fare.FareDisplayText fare = fareTexts.get(position);
            ((RateCardHolder) holder).titleText.setText(fare.getTop());
            ((RateCardHolder) holder).bodyText.setText(fare.getMiddle());
            ((RateCardHolder) holder).rateValue.setText(fare.getBottom());

            ((RateCardHolder) holder).extraLayout.setVisibility(View.GONE);
            ((RateCardHolder) holder).arrowView.setVisibility(View.GONE);

            // A null list or a single entry counts as no detail, so the arrow stays hidden and the
            // extra layout is not rebuilt.
            if (fare.getDisplayText() != null && fare.getDisplayText().size() > 1) {
                ((RateCardHolder) holder).arrowView.setVisibility(View.VISIBLE);
                ((RateCardHolder) holder).extraLayout.removeAllViews();
                // Old detail lines are removed first, then one is added per entry, e.g. three
                // entries give three lines with only index 0 highlighted.
                for (int i = 0; i < fare.getDisplayText().size(); i++) {
                    if (i == 0) {
                        ((RateCardHolder) holder).extraLayout.addView(createFareView(activity, true, fare.getDisplayText().get(i).getLeft(),
                                fare.getDisplayText().get(i).getRight()));
                    } else {
                        ((RateCardHolder) holder).extraLayout.addView(createFareView(activity, false, fare.getDisplayText().get(i).getLeft(),
                                fare.getDisplayText().get(i).getRight()));
                    }
                }

            } else {
                ((RateCardHolder) holder).extraLayout.setVisibility(View.GONE);
                ((RateCardHolder) holder).arrowView.setVisibility(View.GONE);
            }

            ((RateCardHolder) holder).extraLayout.setTag(position);
            ((RateCardHolder) holder).mainLayout.setTag(position);
            ((RateCardHolder) holder).mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position comes from the tag rewritten on each bind, so it matches
                        // the fare the row currently shows.
                        int pos = (int) v.getTag();
                        callback.onRateCardClick(pos);
                        // All rows are rebound after the callback, so any change it made to the
                        // fare data is drawn.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one detail line from left and right texts. When isBold is true, it also shows the top
     * line, colors both texts with colorPrimary on a colorPrimary20 background, and fixes the
     * line's height at 60dp through dpToPx. Otherwise the top line is hidden and the layout's own
     * sizes are kept.
     */
    private View createFareView(Activity activity, boolean isBold, String left, String right) {
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        View convertView = inflater.inflate(R.layout.item_additional_fare_view, null, false);

        LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.main_layout);
        TextView leftTextView = (TextView) convertView.findViewById(R.id.left_text_view);
        TextView rightTextView = (TextView) convertView.findViewById(R.id.right_text_view);
        View topLine = convertView.findViewById(R.id.top_line);

        topLine.setVisibility(View.GONE);
        if (isBold) {
            topLine.setVisibility(View.VISIBLE);
            leftTextView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            rightTextView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

            leftTextView.setBackgroundResource(R.color.colorPrimary20);
            rightTextView.setBackgroundResource(R.color.colorPrimary20);

            mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(activity, 60)));
        }
        leftTextView.setText((left));
        rightTextView.setText((right));


        return convertView;

    }

    /**
     * Scales by the logical display density and rounds the result. For example, density 2.0 turns
     * 60dp into 120px.
     */
    public int dpToPx(Activity activity, int dp) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return fareTexts == null ? 0 : fareTexts.size();
    }

    /**
     * Looks up the row's views once, so binding only sets text, visibility and listeners.
     */
    static class RateCardHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mainLayout;
        public LinearLayout extraLayout;
        public TextView titleText, bodyText, rateValue;
        public ImageView arrowView;

        public RateCardHolder(View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            extraLayout = (LinearLayout) itemView.findViewById(R.id.extra_layout);
            titleText = (TextView) itemView.findViewById(R.id.titleView);
            bodyText = (TextView) itemView.findViewById(R.id.textView);
            rateValue = (TextView) itemView.findViewById(R.id.rate_value);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }


    /**
     * Receives the adapter position of a tapped rate-card row.
     */
    public interface RateCardCallback {
        public void onRateCardClick(int pos);

    }
}
