/*
 * Fetches the current vendor's campaigns once, when the view is created, into a list that the
 * adapter was given at creation. Each fetch clears that list and refills it in place, then
 * notifies the adapter and toggles the shared empty-state layout. A tap serializes the chosen
 * campaign to JSON with Gson and passes it as the "data" argument of the detail fragment. The
 * detail screen therefore works from that string, not from the object in this list.
 */
package app.sytetec.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.CampaignAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.databinding.OrderListBaseBinding;
import app.sytetec.models.CampaignsListResponse;
import app.sytetec.utils.AppSession;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The vendor's boost-listing campaigns (campaign/fetch); a tap shows one in ToolsDetailFragment.
 */
public class CampaignFragmentList extends AbstractDodoFragment implements CampaignAdapter.CampaignClickListener {

    private HomeActivity homeActivity;
    private OrderListBaseBinding binding;
    private CampaignAdapter adapter;
    /**
     * Filled only by loadCampaigns. The adapter's onClick positions index into it.
     */
    private ArrayList<CampaignsListResponse.CampaignsList> campaigns = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().allCampaignsLabel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        adapter = new CampaignAdapter(campaigns, this, binding.recyclerView);
        binding.recyclerView.setAdapter(adapter);
        loadCampaigns();
        return binding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().allCampaignsLabel);
        }
    }

    private void loadCampaigns() {
        HashMap<String, String> params = new HashMap<>();
        // The vendor id is read from the static session when the request is built.
        // AppSession.currentSession must therefore be non-null whenever this screen loads.
        params.put("vendor_id", AppSession.currentSession.id);
        new ApiRequest<CampaignsListResponse>(homeActivity).loadData(params, ApiEndpoint.FETCH_CAMPAIGN_DATA,
                new ApiCallback<CampaignsListResponse>() {
                    @Override
                    public void onSuccess(CampaignsListResponse response, String message, int flag) {
                        // Clearing first keeps a second load from duplicating rows.
                        campaigns.clear();
                        campaigns.addAll(response.getCampaignsList());
                        adapter.notifyDataSetChanged();
                        // The text of the shared empty-state layout is set to the campaign
                        // message. The layout is visible only when the response brought no
                        // campaigns.
                        binding.noOrderText.setText(R.string.campaigns_empty);
                        binding.noOrderLayout.setVisibility(campaigns.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public boolean onFailure(CampaignsListResponse response, String message, int flag) {
                        // None of the failure hooks changes `campaigns`, so whatever was loaded
                        // before stays shown.
                        return false;
                    }

                    @Override
                    public boolean handleException(Exception error) {
                        return false;
                    }

                    @Override
                    public boolean hasNetwork() {
                        return false;
                    }
                });
    }

    @Override
    public void onClick(int position) {
        Bundle bundle = new Bundle();
        // Gson writes the campaign's fields into a JSON string. The detail screen gets a snapshot
        // as it was at tap time, and later changes to this list do not reach it.
        bundle.putString("data", new Gson().toJson(campaigns.get(position)));
        // Fragment.instantiate creates ToolsDetailFragment through its no-argument constructor and
        // attaches the bundle as its arguments. This is how the "data" string reaches it.
        addFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(homeActivity, ToolsDetailFragment.class.getName(), bundle),
                "tools_detail_fragment", true, "tools_detail_fragment", false, false);
    }
}
