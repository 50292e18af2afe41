/*
 * Shows the child items of one support panel item that arrives as a JSON string. onCreate reads
 * that string and the toolbar title from the arguments. onCreateView parses the JSON with Gson
 * into a ShowPanelResponse.Item and binds that item's children to a ShowPanelAdapter. A tapped
 * child opens through SupportPanelNavigator, and the fragment stays registered on the activity's
 * event bus only between onStart and onStop.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.ShowPanelAdapter;
import app.sytetec.retrofit.model.ShowPanelResponse;
import app.sytetec.utils.SupportPanelNavigator;
import app.sytetec.widgets.LinearLayoutManagerForResizableRecyclerView;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class SupportListFragment extends AbstractDodoFragment implements ShowPanelAdapter.ItemClickListener {

    private static final String TAG = SupportListFragment.class.getName();

    private CardView cardViewRecycler;
    private String listStringData;
    private Gson gson;
    private RecyclerView recyclerViewItems;
    private ShowPanelAdapter supportFAQItemsAdapter;
    private ShowPanelResponse.Item item;
    /**
     * onCreate overwrites this default with header_title whenever arguments exist.
     */
    private String toolBarTxt = "Support Text";

    private View rootView;
    private HomeActivity homeActivity;
    private Bus mBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // data_value is expected to hold a ShowPanelResponse.Item in JSON form; parsing waits
            // until onCreateView.
            this.listStringData = getArguments().getString("data_value");
            this.toolBarTxt = getArguments().getString("header_title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_support_items_list, container, false);
        homeActivity = (HomeActivity) getActivity();
        // onStart and onStop register and unregister with this bus, and the lifecycle runs both
        // after onCreateView has set it.
        mBus = homeActivity.getEventBus();
        homeActivity.setToolbarTitle(toolBarTxt);
        // The string is parsed each time the view is created, so a recreated view gets a fresh
        // item built from the same argument.
        item = new Gson().fromJson(listStringData, ShowPanelResponse.Item.class);
        bindViews(rootView, item);
        return rootView;
    }

    /**
     * method to bind views
     *
     * @param rootView
     */
    private void bindViews(View rootView, final ShowPanelResponse.Item item) {
        cardViewRecycler = (CardView) rootView.findViewById(R.id.cvRoot);
        recyclerViewItems = (RecyclerView) rootView.findViewById(R.id.recyclerViewItems);

        recyclerViewItems.setLayoutManager(new LinearLayoutManagerForResizableRecyclerView(homeActivity));
        recyclerViewItems.setItemAnimator(new DefaultItemAnimator());
        // Fixed size is off, so changes to the adapter's contents may change the RecyclerView's
        // size.
        recyclerViewItems.setHasFixedSize(false);

        // The cast requires getItems() to return an ArrayList at runtime, not just any List.
        supportFAQItemsAdapter = new ShowPanelAdapter((ArrayList<ShowPanelResponse.Item>) item.getItems(), R.layout.list_item_support_faq, SupportListFragment.this);
        recyclerViewItems.setAdapter(supportFAQItemsAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps every register call paired with one
        // unregister call.
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            homeActivity.setToolbarTitle(toolBarTxt);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(int position, ShowPanelResponse.Item item) {

        // Child rows open through the same navigator as the top-level support screen, with the
        // child's text passed alongside it.
        new SupportPanelNavigator().openPanelItem(homeActivity, item.getText(), item);
    }
}
