/*
 * Lists campaigns in a RecyclerView, showing each restaurant name, a "From dd MMM to dd MMM" date
 * range and status labels that depend on approval. A tap on a row's main layout goes through the
 * holder to the adapter's onPairChanged. The adapter looks up the row's current position through
 * the RecyclerView and reports it to CampaignClickListener. The context is captured in
 * onCreateViewHolder.
 */
package app.sytetec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.R;
import app.sytetec.databinding.CampaignItemBinding;
import app.sytetec.models.CampaignsListResponse;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.TypefaceCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CampaignAdapter  extends RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder> implements PairActionListener{


    public interface CampaignClickListener{
        public void onClick(int position);
    }

    /**
     * Replaced by the constructor or setItems, and may be null, which getItemCount reports as zero
     * rows.
     */
    private ArrayList<CampaignsListResponse.CampaignsList> items=new ArrayList<>();
    private Context context;
    /**
     * Receives the adapter position of a tapped row.
     */
    private CampaignClickListener clickListerner;
    private RecyclerView recyclerView;


    public CampaignAdapter(ArrayList<CampaignsListResponse.CampaignsList> items, CampaignClickListener clickListerner,RecyclerView recyclerView) {
        this.items = items;
        this.clickListerner=clickListerner;
        this.recyclerView = recyclerView;
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setItems(ArrayList<CampaignsListResponse.CampaignsList> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stored for later use but not needed by onBindViewHolder, which reads everything from
            // the holder.
            context=parent.getContext();
        return new CampaignAdapter.CampaignViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_ongoing_campaign, parent, false), this);
    }

    @Override
    public void onBindViewHolder(CampaignViewHolder holder, int position) {
        holder.campaignBinding.campaignText.setText(items.get(position).getRestaurantName());
        // A new formatter is built on each bind. With "dd MMM", dates of 5 and 12 March give the
        // text "From 05 Mar to 12 Mar".
        final SimpleDateFormat sdf_date_long=new SimpleDateFormat("dd MMM");
        String startDate= AppUtils.formatWithPattern(items.get(position).getStartDate(),sdf_date_long);
        String endDate= AppUtils.formatWithPattern(items.get(position).getEndDate(),sdf_date_long);
        // Hidden first so a recycled holder does not keep a status label from another row. It is
        // shown again only in the approved branch below.
        holder.campaignBinding.ongoingText.setVisibility(View.GONE);
        holder.campaignBinding.campaignDate.setText("From "+startDate+" to "+endDate);
        // Approval status 1 hides the waiting label and may show the campaign status. Any other
        // value shows the waiting label and leaves the status hidden.
        if(items.get(position).getApprovalStatus()==1){
            holder.campaignBinding.waitingDate.setVisibility(View.GONE);
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the status label
            // hidden.
            if(!TextUtils.isEmpty(items.get(position).getCampaignStatus())){
                holder.campaignBinding.ongoingText.setText(items.get(position).getCampaignStatus());
                holder.campaignBinding.ongoingText.setVisibility(View.VISIBLE);
            }
        }else{
            holder.campaignBinding.waitingDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public void onPairChanged(View view, View itemView) {
        // The position can be RecyclerView.NO_POSITION (-1) when the row has no adapter position,
        // and it is passed on unchanged.
        final int position=recyclerView.getChildAdapterPosition(itemView);
        clickListerner.onClick(position);

    }

    /**
     * Left empty: nothing in this adapter calls the three-argument form.
     */
    @Override
    public void onPairChanged(View view, View activeView, boolean isOpen) {

    }

    public class CampaignViewHolder extends RecyclerView.ViewHolder {

        private CampaignItemBinding campaignBinding;

        public CampaignViewHolder(View itemView, final PairActionListener listener) {
            super(itemView);
            campaignBinding= (CampaignItemBinding) android.databinding.DataBindingUtil.bind(itemView);
            // Typefaces are set once per holder, since they do not depend on which campaign is
            // bound.
            campaignBinding.campaignText.setTypeface(TypefaceCache.getMavenMedium(itemView.getContext()));
            campaignBinding.campaignDate.setTypeface(TypefaceCache.getMavenRegular(itemView.getContext()));
            campaignBinding.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onPairChanged(campaignBinding.mainLayout,itemView);
                }
            });
        }
    }
}
