/*
 * Shows fare entries, each row with a top, middle and bottom text, sized so that up to three fit
 * across the screen. Every bind recomputes the row width from the display width and the current
 * item count. It also shows the left image on every row but the first. A row tap marks the
 * activity's menu as visible and, only when the click flag from setItemWidth is on, calls
 * FareClickListener.onSameVehicleSelected. setFareDisplayTexts swaps the list and redraws every
 * row.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.retrofit.model.Fare;
import app.sytetec.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FareAdapter extends RecyclerView.Adapter{
    private List<Fare.FareDisplayText> fareDisplayTexts = new ArrayList<>();
    private float itemWidth = 720.0f;
    private HomeActivity activity;
    private FareClickListener callback;
    /**
     * Defaults to false, so row taps do not reach the callback until setItemWidth turns it on.
     */
    private boolean click;

    public FareAdapter(HomeActivity activity, float width, ArrayList<Fare.FareDisplayText> fareDisplayTexts, FareClickListener fareItemCallback){
        this.fareDisplayTexts = fareDisplayTexts;
        this.activity = activity;
        this.itemWidth = width;
        this.callback = fareItemCallback;
    }

    public void setFareDisplayTexts(ArrayList<Fare.FareDisplayText> fare){
        this.fareDisplayTexts = fare;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind; the flag still takes effect at once, because each click listener reads the
     * field when tapped, not when bound.
     */
    public void setItemWidth(float width, boolean click){
        itemWidth = width;
        this.click = click;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // Every holder comes from createFareViewHolder, so the cast holds for every row this
         // adapter binds.
         bindFareViewHolder((FareViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFareViewHolder(parent, viewType);
    }

    public FareViewHolder createFareViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fare, parent,false);
        return new FareViewHolder(view,activity);
    }

    public void bindFareViewHolder(FareViewHolder holder, int position) {
        final Fare.FareDisplayText fareDisplayText = fareDisplayTexts.get(position);
        holder.topText.setText(fareDisplayText.getTop());
        holder.middleText.setText(fareDisplayText.getMiddle());
        holder.bottomText.setText(fareDisplayText.getBottom());
        holder.container.setTag(position);



        // Both branches are needed because a holder that showed row 0 can later be reused for
        // another row, and the reverse.
        if(position == 0){
            holder.leftImage.setVisibility(View.GONE);
        }else {
            holder.leftImage.setVisibility(View.VISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int)view.getTag();
                // Set on every tap, whether or not the callback is then called.
                activity.isMenuVisible = true;
                if(click){
                    callback.onSameVehicleSelected();
                }

            }
        });

        // Width is recomputed on each bind because it depends on the current item count.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                holder.container.getLayoutParams();
        layoutParams.width = computeItemWidth();
        holder.container.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return fareDisplayTexts==null?0:fareDisplayTexts.size();
    }

    static class FareViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public TextView topText;
        public TextView middleText;
        public TextView bottomText;
        private ImageView leftImage;

        public FareViewHolder(final View view, final Activity activity) {
            super(view);

            container = (RelativeLayout)view.findViewById(R.id.relative);
            leftImage = (ImageView) view.findViewById(R.id.left_image);
            topText = (TextView) view.findViewById(R.id.textViewTop);
            middleText = (TextView) view.findViewById(R.id.textViewMiddle);
            bottomText = (TextView) view.findViewById(R.id.textViewBottom);

        }


    }

    // Splits the screen width over at most three items, but never below 100 units.
    private int computeItemWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // On a 1080 px screen where 10 dp converts to 30 px, five items give (1080 - 30) / 3 = 350
        // px each and two items give (1080 - 30) / 2 = 525 px; the floor below applies only when
        // the result is smaller.
        int widthInPx = (screenWidth - AppUtils.dpToPxByXdpi(activity, 10)) / (getItemCount()<=3?getItemCount():3);

        if(widthInPx < AppUtils.dpToPxTypedValue(activity, 100))
        widthInPx = AppUtils.dpToPxTypedValue(activity, 100);


        return widthInPx;
    }

    public interface FareClickListener{
        void onSameVehicleSelected();
    }
}
