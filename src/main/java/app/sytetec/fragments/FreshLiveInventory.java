/*
 * Shows a store's live inventory, lets the user switch items on and off and edit prices, and
 * offers a search box and a category filter. The fetch callback flattens products, then
 * categories, then sub-items into listArrayList and hands that list to the adapter. Toggle and
 * price edits from the adapter post to the update endpoint, and on success they patch the same
 * entry in listArrayList. Search copies listArrayList and filters the copy on a background task.
 * Filter choices arrive as SearchParams events on the Otto bus, which the fragment listens to only
 * between onStart and onStop, and they trigger a fresh fetch with category ids.
 */
package app.sytetec.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.LiveInventoryAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.state.SearchParams;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.FreshLiveInventoryModel;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.SearchTextWatcher;
import app.sytetec.widgets.ProgressWheel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * Receives its own button clicks, the adapter's row callbacks and the search watcher's callbacks;
 * all three read or rewrite listArrayList.
 */
public class FreshLiveInventory extends AbstractDodoFragment implements View.OnClickListener, LiveInventoryAdapter.LiveInventoryListener, SearchTextWatcher.SearchCallbacks {

    /**
     * Set when a SearchParams event arrives that does not apply a filter; the next time the
     * fragment is shown, it clears this flag and resets the filter.
     */
    private boolean isRestData;
    private View rootView;
    private com.squareup.otto.Bus mBus;
    private HomeActivity homeActivity;
    private RecyclerView recyclerView;
    private LiveInventoryAdapter liveInventoryAdapter;
    private RelativeLayout actionLayout, selectedFilterLayout;
    private TextView textViewItemName;
    private Button enableBtn, disableBtn;
    private TextView filters, filter_selected_textview;
    private ImageView removeFilter;
    private EditText editTextSearch;
    private ImageView imageViewSearchCross;
    private ProgressWheel progressBarSearch;
    private SearchTextWatcher mSearchNetworkQueryHelper;
    private SearchTask searchTask;

    /**
     * Holds the matches of the latest finished search while the adapter shows them; it is only
     * created when still null, so an existing list survives a new view.
     */
    private ArrayList<FreshLiveInventoryModel.SubItem> subItemsInSearch;
    private ArrayList<Integer> filterStrings = new ArrayList<Integer>();
    /**
     * Flat list from the last successful fetch, and the master copy that search snapshots and item
     * updates refer to; each fetch clears and refills this same object.
     */
    private ArrayList<FreshLiveInventoryModel.SubItem> listArrayList = new ArrayList<>();

    /**
     * -1 means no category is chosen; the values come from filter events, are passed to the filter
     * screen and are set back to -1 by clearSearch.
     */
    private int superCategory = -1, category = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
        // Because the options menu is turned off here, onCreateOptionsMenu only runs if the menu
        // is turned on later.
        setHasOptionsMenu(false);
        rootView = inflater.inflate(R.layout.fragment_restaurant_management, container, false);
        homeActivity = (HomeActivity) getActivity();
        DodoApplication.getInstance();
        homeActivity.setToolbarTitle("Live Inventory");
        mBus = homeActivity.getEventBus();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.restro_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        // Passing this fragment as the listener routes row toggles and price edits to
        // onItemToggled and onPriceChanged.
        liveInventoryAdapter = new LiveInventoryAdapter(homeActivity, this, recyclerView);
        recyclerView.setAdapter(liveInventoryAdapter);
        filterStrings.clear();
        // initViews runs before loadInventory so the view fields that the fetch callback writes to
        // are already assigned.
        initViews(rootView);
        loadInventory();

        // If initRootView fails, the exception is printed and the inflated view is still returned.
        try {
            initRootView(rootView, homeActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subItemsInSearch == null) {
            subItemsInSearch = new ArrayList<>();
        }
        return rootView;
    }

    private void initViews(View rootView) {
        actionLayout = (RelativeLayout) rootView.findViewById(R.id.action_layout);
        selectedFilterLayout = (RelativeLayout) rootView.findViewById(R.id.selected_filter_layout);
        removeFilter = (ImageView) rootView.findViewById(R.id.remove_filter);
        enableBtn = (Button) rootView.findViewById(R.id.enable_btn);
        disableBtn = (Button) rootView.findViewById(R.id.disable_btn);
        filter_selected_textview = (TextView) rootView.findViewById(R.id.filter_selected_textview);
        textViewItemName = (TextView) rootView.findViewById(R.id.textViewItemName);
        filters = (TextView) rootView.findViewById(R.id.filters);
        editTextSearch = (EditText) rootView.findViewById(R.id.search_edittext);
        imageViewSearchCross = (ImageView) rootView.findViewById(R.id.imageViewSearchCross);
        progressBarSearch = (ProgressWheel) rootView.findViewById(R.id.progressBarSearch);
        progressBarSearch.setVisibility(View.GONE);
        // The watcher reports to onTypingStarted and onSearchQuery; onSearchQuery treats an empty
        // query as a request to restore the full list.
        mSearchNetworkQueryHelper = new SearchTextWatcher(editTextSearch, this);
        mSearchNetworkQueryHelper.setSuggestCountThreshold(0);
        mSearchNetworkQueryHelper.setSuggestWaitThreshold(500);
        removeFilter.setOnClickListener(this);
        filters.setOnClickListener(this);
        enableBtn.setOnClickListener(this);
        disableBtn.setOnClickListener(this);
        imageViewSearchCross.setOnClickListener(this);
    }

    /**
     * Requests every product for store "1" with no category ids, which is the unfiltered list.
     */
    private void loadInventory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("store_id", "1");
        fetchProducts(params);
    }

    /**
     * Shared by the unfiltered load and by filterFreshData; each callback path, success or error,
     * hides the loading dialog.
     */
    private void fetchProducts(HashMap<String, String> params) {
        new ApiRequest<FreshLiveInventoryModel>(homeActivity)
                .setShowLoader(true)
                .setCancelInApi(false)
                .loadData(params, ApiEndpoint.FRESH_VENDOR_PRODUCTS, new ApiCallback<FreshLiveInventoryModel>() {
                    @Override
                    public boolean hasNetwork() {
                        DialogUtils.hideLoading();
                        return false;
                    }

                    @Override
                    public boolean handleException(Exception exception) {
                        DialogUtils.hideLoading();
                        return false;
                    }

                    @Override
                    public void onSuccess(FreshLiveInventoryModel freshLiveInventoryModel, String url, int statusCode) {
                        // Clearing and refilling the same list means the adapter and later indexOf
                        // lookups all see the new contents. For example, two products that each
                        // have one category with three sub-items give six rows.
                        listArrayList.clear();
                        for (int j = 0; j < freshLiveInventoryModel.productInfo.products.size(); j++) {
                            for (int k = 0; k < freshLiveInventoryModel.productInfo.products.get(j).categories.size(); k++) {
                                for (FreshLiveInventoryModel.SubItem subItem : freshLiveInventoryModel.productInfo.products.get(j).categories.get(k).subItems) {
                                    // The category name is copied onto each sub-item, so every row
                                    // in the flat list still knows which group it came from.
                                    subItem.categoryName = freshLiveInventoryModel.productInfo.products.get(j).categories.get(k).categoryName;
                                    listArrayList.add(subItem);
                                }
                            }
                        }
                        liveInventoryAdapter.setItems(listArrayList);
                        // Jumps back to the first row so a new result set is not shown at the old
                        // scroll offset.
                        recyclerView.scrollToPosition(0);
                        // The name label doubles as an empty-state message and is shown only when
                        // the fetch returned no rows.
                        if (listArrayList.size() > 0) {
                            textViewItemName.setVisibility(View.GONE);
                        } else {
                            textViewItemName.setVisibility(View.VISIBLE);
                        }
                        DialogUtils.hideLoading();
                    }

                    @Override
                    public boolean onFailure(FreshLiveInventoryModel freshLiveInventoryModel, String url, int statusCode) {
                        DialogUtils.hideLoading();
                        return false;
                    }

                    @Override
                    public boolean handleRetrofitError(RetrofitError retrofitError) {
                        DialogUtils.hideLoading();
                        return false;
                    }

                    @Override
                    public void hideLoading() {
                        DialogUtils.hideLoading();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means filterFreshData only receives events
        // while the fragment is started.
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            DodoApplication.getInstance();
            homeActivity.setToolbarTitle("Live Inventory");
            if (isRestData) {
                isRestData = false;
                // Runs the remove_filter branch of onClick, which hides the filter bar, clears the
                // search and reloads the full inventory.
                removeFilter.performClick();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filters:
                // When the activity is waiting to leave management, one back press happens before
                // the filter screen opens.
                if (homeActivity.awaitingManagementExit) {
                    homeActivity.onBackPressed();
                }
                openFilterScreen(superCategory, category);
                break;
            case R.id.remove_filter:
                selectedFilterLayout.setVisibility(View.GONE);
                filters.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_filter, 0, 0, 0);
                filterStrings.clear();
                // Clicking the cross resets the search and sets superCategory and category back to
                // -1 before the unfiltered reload.
                imageViewSearchCross.performClick();
                loadInventory();
                break;
            case R.id.imageViewSearchCross:
                imageViewSearchCross.setVisibility(View.GONE);
                editTextSearch.setText("");
                clearSearch();
                hideKeyboard(editTextSearch);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.restro_item_management, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hides the keyboard on any menu selection and then leaves the item to the default
        // handling.
        hideKeyboard(editTextSearch);
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the current ids, with -1 meaning none, so the filter screen can start from the active
     * choice.
     */
    private void openFilterScreen(int superCategory, int category) {
        FreshFilterFragment freshFilterFragment = new FreshFilterFragment();
        new Gson();

        Bundle bundle = new Bundle();
        bundle.putInt("super_category", superCategory);
        bundle.putInt("category", category);
        freshFilterFragment.setArguments(bundle);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold);
        // Adds the filter fragment on top with a back-stack entry and hides the fragment whose tag
        // equals the name of the top back-stack entry. The back stack must have at least one entry
        // whose name is a fragment tag, or index count - 1 fails.
        ft.add(R.id.frame_content, freshFilterFragment, FreshFilterFragment.class.getName())
                .addToBackStack(FreshFilterFragment.class.getName())
                .hide(homeActivity.getSupportFragmentManager().findFragmentByTag(homeActivity.getSupportFragmentManager().getBackStackEntryAt(homeActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
                .commit();
    }

    @Override
    public void onItemToggled(FreshLiveInventoryModel.SubItem subItem) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("store_id", "1");
        // Requests the opposite of the current state: an isEnabled of 1 sends "0" and any other
        // value sends "1". The local item only changes after the server succeeds.
        params.put("is_available", "" + (subItem.isEnabled == 1 ? 0 : 1));
        params.put("sub_item_id", "" + subItem.subItemId);
        updateProduct(params, subItem, true);
    }

    @Override
    public void onPriceChanged(FreshLiveInventoryModel.SubItem subItem, String price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("store_id", "1");
        // If the price text is the rupee string followed by "120", the request carries just "120".
        params.put("price", "" + stripCurrencySymbol(price));
        params.put("sub_item_id", "" + subItem.subItemId);
        updateProduct(params, subItem, false);
    }

    /**
     * Removes every occurrence of the rupee string; text without it is returned unchanged.
     */
    private String stripCurrencySymbol(String price) {
        if (price.contains(homeActivity.getString(R.string.rupee))) {
            return price.replace(homeActivity.getString(R.string.rupee), "");
        }
        return price;
    }

    private void updateProduct(final HashMap<String, String> params, final FreshLiveInventoryModel.SubItem subItem, final boolean isToggle) {
        new ApiRequest<CommonResponse>(homeActivity)
                .setShowLoader(true)
                .setCancelInApi(false)
                .loadData(params, ApiEndpoint.FRESH_UPDATE_VENDOR_PRODUCT, new ApiCallback<CommonResponse>() {
                    @Override
                    public boolean hasNetwork() {
                        DialogUtils.hideLoading();
                        return false;
                    }

                    @Override
                    public boolean handleException(Exception exception) {
                        DialogUtils.hideLoading();
                        return false;
                    }

                    @Override
                    public void onSuccess(CommonResponse commonResponse, String url, int statusCode) {
                        // Finds the row by SubItem equality in the current list, so the edit lands
                        // on the entry the adapter is showing.
                        int position = listArrayList.indexOf(subItem);
                        if (isToggle) {
                            // Flips the state with the same rule used to build the request, so the
                            // local value matches what was sent.
                            listArrayList.get(position).isEnabled = subItem.isEnabled == 1 ? 0 : 1;
                        } else {
                            // Parses the price that was sent, so "120" is stored as 120.0;
                            // stripping again changes nothing because the value is already
                            // stripped.
                            listArrayList.get(position).price = Double.parseDouble(stripCurrencySymbol(params.get("price")));
                        }
                        liveInventoryAdapter.notifyDataSetChanged();
                        DialogUtils.hideLoading();
                    }

                    @Override
                    public boolean onFailure(CommonResponse commonResponse, String url, int statusCode) {
                        DialogUtils.hideLoading();
                        return false;
                    }

                    @Override
                    public boolean handleRetrofitError(RetrofitError retrofitError) {
                        DialogUtils.hideLoading();
                        return false;
                    }

                    @Override
                    public void hideLoading() {
                        DialogUtils.hideLoading();
                    }
                });
    }

    @Override
    public void onTypingStarted() {
        // The spinner stays visible until a search result is shown or the query becomes empty.
        progressBarSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchQuery(String query) {
        AppLogger.logDebug("query", "query = " + query);
        try {
            if (query.length() > 0) {
                imageViewSearchCross.setVisibility(View.VISIBLE);
                // Storing the new task as searchTask makes it the latest one; any older task that
                // finishes later drops its results in showResults.
                searchTask = new SearchTask();
                searchTask.execute(query.toString());
            } else {
                progressBarSearch.setVisibility(View.GONE);
                // An empty query puts the full list back into the adapter and resets the search
                // state.
                liveInventoryAdapter.setItems(listArrayList);
                imageViewSearchCross.setVisibility(View.GONE);
                clearSearch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSearch() {
        // Setting searchTask to null makes any task still running drop its results. This method
        // also clears the category ids.
        searchTask = null;
        superCategory = -1;
        category = -1;
        subItemsInSearch.clear();
        textViewItemName.setVisibility(View.GONE);
    }

    /**
     * Lowercases the query in the English locale, splits it on single spaces and keeps the items
     * whose lowercased name contains every word, in list order. "red app" matches "Red Apple" but
     * not "Green Apple". A double space gives an empty word, which every name contains, so extra
     * spaces exclude nothing.
     */
    private List<FreshLiveInventoryModel.SubItem> filterItemsByName(String query, List<FreshLiveInventoryModel.SubItem> list) {
        List<FreshLiveInventoryModel.SubItem> subItems = new ArrayList<>();
        for (FreshLiveInventoryModel.SubItem subItem : list) {
            boolean isMatchAll = true;
            String[] queryArray = query.toLowerCase(Locale.ENGLISH).split(" ");
            for (String aQueryArray : queryArray) {
                if (!subItem.subItemName.toLowerCase(Locale.ENGLISH).contains(aQueryArray)) {
                    isMatchAll = false;
                    break;
                }
            }
            // A query made only of spaces has no words and matches nothing
            if (isMatchAll && queryArray.length > 0) {
                subItems.add(subItem);
            }
        }
        return subItems;
    }

    @com.squareup.otto.Subscribe
    public void filterFreshData(SearchParams searchParams) {
        // A filter is applied only when both flags are set. count carries the super category id
        // and offset carries the category id, and a value of -1 is left out of the request.
        // keyword becomes the label of the filter bar.
        if (searchParams.includeClosed && searchParams.unread) {
            selectedFilterLayout.setVisibility(View.VISIBLE);
            filters.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_applied_filter, 0, 0, 0);
            filter_selected_textview.setText(searchParams.keyword);
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", AppSession.currentSession.getAccessToken());
            params.put("store_id", "1");
            if (searchParams.count != -1) {
                superCategory = searchParams.count;
                params.put("super_category_id", "" + searchParams.count);
            }
            if (searchParams.offset != -1) {
                category = searchParams.offset;
                params.put("category_id", "" + searchParams.offset);
            }
            fetchProducts(params);
        } else {
            // Any other event is not applied now; the filter is reset the next time the fragment
            // is shown.
            isRestData = true;
        }
    }

    /**
     * Matching runs in doInBackground and the adapter is updated in onPostExecute on the UI
     * thread. The results are copied into subItemsInSearch on the UI thread, not returned as the
     * string.
     */
    private class SearchTask extends AsyncTask<String, Void, String> {
        /**
         * Copied on the UI thread in onPreExecute, so the background matching never reads
         * listArrayList while a fetch refills it.
         */
        private List<FreshLiveInventoryModel.SubItem> snapshot;
        private List<FreshLiveInventoryModel.SubItem> results = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            snapshot = new ArrayList<>(listArrayList);
        }

        @Override
        protected String doInBackground(String... text) {
            // The returned string is always empty; the matches are handed over through the results
            // field.
            return doSearch(text);
        }

        @Override
        protected void onPostExecute(String result) {
            showResults(result);
        }

        protected String doSearch(String... text) {
            try {
                if (snapshot != null) {
                    String keyword = text[0];
                    results = filterItemsByName(keyword, snapshot);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void showResults(String result) {
            super.onPostExecute(result);
            // Only the most recent task, and only one that clearSearch has not cancelled, may
            // replace what the adapter shows.
            if (searchTask != this) {
                return;
            }
            try {
                subItemsInSearch.clear();
                subItemsInSearch.addAll(results);
                progressBarSearch.setVisibility(View.INVISIBLE);
                // The adapter is given subItemsInSearch, so later edits made during a search still
                // find their rows through listArrayList, which holds the same item objects.
                liveInventoryAdapter.setItems(subItemsInSearch);
                if (subItemsInSearch.size() > 0) {
                    textViewItemName.setVisibility(View.GONE);
                } else {
                    textViewItemName.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
