/*
 * Loads the vendor's business tools from the server into a list and reacts to the two kinds of row
 * tap the adapter reports. The same `tools` list is handed to the adapter once in onCreateView and
 * is refilled in place on every load, so the adapter is notified instead of being rebuilt. A tap
 * on the row button sends an interest update for that row's tool_id, and the whole list is fetched
 * again on success. A tap on the row itself opens another screen only for the boost-listing tool.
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
import app.sytetec.adapters.BusinessToolAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.databinding.OrderListBaseBinding;
import app.sytetec.models.BusinessToolResponse;
import app.sytetec.retrofit.model.CommonResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The business tools offered to the vendor (fetch_business_tools). A row's button asks for the
 * tool (update_business_tool_interest), and the list is loaded again; a tap on the row opens the
 * tool's own screen, which the boost-listing tool has (BootlistingFragment).
 */
public class BusinessToolFragment extends AbstractDodoFragment implements BusinessToolAdapter.ButtonClickListener {

    /** The tool_id of the boost-listing tool. */
    private static final int BOOST_LISTING_TOOL = 1;

    private HomeActivity homeActivity;
    private OrderListBaseBinding binding;
    private BusinessToolAdapter adapter;
    /**
     * Changed only by clear/addAll inside loadTools. The positions the adapter passes to the click
     * methods index into this list, so they point to the rows as they were last loaded.
     */
    private ArrayList<BusinessToolResponse.Datum> tools = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
        homeActivity = (HomeActivity) getActivity();
        // The title is set again in onHiddenChanged, because showing a hidden fragment does not
        // run onCreateView again.
        homeActivity.setToolbarTitle(DodoApplication.getInstance().businessToolsLabel);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        adapter = new BusinessToolAdapter(tools, this, binding.recyclerView);
        binding.recyclerView.setAdapter(adapter);
        // The first fetch starts only after the adapter is attached, so onSuccess always has an
        // adapter to notify.
        loadTools();
        return binding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().businessToolsLabel);
        }
    }

    private void loadTools() {
        // This endpoint is called with an empty parameter map. Nothing in this request names the
        // vendor.
        new ApiRequest<BusinessToolResponse>(homeActivity).loadData(new HashMap<String, String>(), ApiEndpoint.FETCH_BUSINESS_TOOL,
                new ApiCallback<BusinessToolResponse>() {
                    @Override
                    public void onSuccess(BusinessToolResponse response, String message, int flag) {
                        // Clearing before adding means a reload, such as the one after each
                        // interest update, replaces the rows instead of appending duplicates.
                        tools.clear();
                        tools.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                        // The empty-state text is set on each success because fragment_list is a
                        // shared layout whose text is not specific to tools. The empty view shows
                        // only when the fresh list has no rows.
                        binding.noOrderText.setText(R.string.business_tools_empty);
                        binding.noOrderLayout.setVisibility(tools.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public boolean onFailure(BusinessToolResponse response, String message, int flag) {
                        // None of these hooks touches `tools`. After a failure, exception or
                        // missing network, the rows from the last successful load stay on screen.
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
    public void onButtonClick(int position) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as a string because the request takes a String map. For example, a tool
        // with id 1 is sent as tool_id "1".
        params.put("tool_id", String.valueOf(tools.get(position).getToolId()));
        new ApiRequest<CommonResponse>(homeActivity).loadData(params, ApiEndpoint.UPDATE_BUSINESS_TOOL, new ApiCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse response, String message, int flag) {
                // The server's message is shown, and the list is fetched again instead of the row
                // being edited locally. The row's new state therefore comes only from the server.
                showToast(homeActivity, message);
                loadTools();
            }

            @Override
            public boolean onFailure(CommonResponse response, String message, int flag) {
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
    public void onDetailsClick(int position) {
        // Only a tool whose id equals BOOST_LISTING_TOOL has a screen of its own. A tap on any
        // other row does nothing.
        if (tools.get(position).getToolId() == BOOST_LISTING_TOOL) {
            // Fragment.instantiate builds BootlistingFragment by reflection through its public
            // no-argument constructor and gives it the empty Bundle as arguments.
            addFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(homeActivity, BootlistingFragment.class.getName(), new Bundle()),
                    "boost_listing_fragment", true, "boost_listing_fragment", false, false);
        }
    }
}
