/*
 * Lists a vendor's menu items and lets the user search them, filter them and set them active or
 * inactive, one at a time or as a selection. loadItems asks RestoManagementService for the list
 * and fills listArrayList, which the adapter shows. While search text is present, SearchTask fills
 * subItemsInSearch from a copy of that list, and the adapter shows the results instead. Selected
 * ids are kept in strings; the enable and disable buttons and a single-item toggle turn them into
 * an UpdateRestoItem, which updateItems sends and then applies locally when a message reply
 * arrives. Filter choices come back as FilterRequest events on the Otto bus, and they reach this
 * fragment only between onStart and onStop.
 */
package app.sytetec.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.ItemManagementAdapter;
import app.sytetec.apis.RestoManagementService;
import app.sytetec.models.FilterModel;
import app.sytetec.models.UpdateRestoItem;
import app.sytetec.retrofit.model.FilterModelResponse;
import app.sytetec.retrofit.model.ItemList;
import app.sytetec.retrofit.model.RestoManagementModel;
import app.sytetec.state.FilterRequest;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.SearchTextWatcher;
import app.sytetec.widgets.ProgressWheel;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RestaurantItemManagement extends AbstractDodoFragment implements View.OnClickListener, ItemManagementAdapter.Listener, SearchTextWatcher.SearchCallbacks {

    private View rootView;
    private HomeActivity homeActivity;
    private Button disableBtn, enableBtn;
    private ImageView imageViewSearchCross, removeFilter;
    private TextView textViewItemName, filter_selected_textview, filters;
    private EditText editTextSearch;
    private ProgressWheel progressBarSearch;
    private RecyclerView recyclerView;
    private RelativeLayout actionLayout, selectedFilterLayout;
    /**
     * Set by a page 2 FilterRequest. The next time the fragment is shown, onHiddenChanged clears
     * it and clicks removeFilter, which drops the filter and reloads the full list.
     */
    private boolean isRestData;
    private Bus mBus;
    private UpdateRestoItem updateRestoItem;
    /**
     * The current filter. openFilters passes it to FiltersFragment as JSON, a page 1 FilterRequest
     * replaces it, and remove_filter sets it back to a model holding the emptied filterStrings
     * list.
     */
    private FilterModel filterAppliedModel;
    private SearchTextWatcher mSearchNetworkQueryHelper;
    /**
     * Items matching the current search text. While that text is non-empty, select all takes its
     * ids from here instead of from listArrayList.
     */
    private ArrayList<ItemList> subItemsInSearch;
    private ItemManagementAdapter managementAdapter;
    /**
     * Selected item ids as decimal strings, without duplicates. Requests take a copy of this
     * list, so later changes here do not change a pending request's ids.
     */
    private ArrayList<String> strings = new ArrayList<>();
    /**
     * The list handed to each filter model built in this fragment; it is cleared before each such
     * model is made.
     */
    private ArrayList<Integer> filterStrings = new ArrayList<>();
    /**
     * Items from the last load, replaced in place each time. updateItems looks up sent ids here,
     * and each SearchTask copies it when the task is created.
     */
    private ArrayList<ItemList> listArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prepareView(container, savedInstanceState);
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_restaurant_management, container, false);
        homeActivity = (HomeActivity) getActivity();
        DodoApplication.getInstance();
        homeActivity.setToolbarTitle("MENU ITEMS");
        mBus = homeActivity.getEventBus();
        managementAdapter = new ItemManagementAdapter(homeActivity, 0, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.restro_listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        recyclerView.setAdapter(managementAdapter);
        filterStrings.clear();
        // Starts from an empty filterStrings list, and openFilters serializes this model if the
        // user opens the filters before applying any.
        filterAppliedModel = new FilterModel(AppSession.currentSession.getAccessToken(), null, null, filterStrings);
        // Used for the next enable or disable request; each send leaves it null, so the next
        // request starts from a new object.
        updateRestoItem = new UpdateRestoItem(AppSession.currentSession.getAccessToken(), 0, homeActivity.getUserResponse().getData().getVendorId(), null);
        // initViews must run before the first load and before any search, because their callbacks
        // use textViewItemName, progressBarSearch and the search views it looks up.
        initViews(rootView);
        loadItems(false, null);
        // Any exception from setupUi is printed and swallowed, so the view is still returned.
        try {
            setupUi(rootView, homeActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created for the first view only; when the view is built again, the existing list is
        // kept.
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
        // Hidden until onTypingStarted shows it; a finished SearchTask or an empty query hides it
        // again.
        progressBarSearch.setVisibility(View.GONE);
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
     * Starts one list request. refresh and filterModel go unchanged to loadRestoManagement and are
     * reused by onRetry. The first load and remove_filter pass false and no filter; an applied
     * filter passes true and its model. Only onRestoLoaded and onRetry act on the reply.
     */
    private void loadItems(final boolean refresh, final FilterModel filterModel) {
        RestoManagementService service = new RestoManagementService(homeActivity, new RestoManagementService.RestoListener() {
            @Override
            public void onRestoLoaded(RestoManagementModel model) {
                listArrayList.clear();
                listArrayList.addAll(model.getItemList());
                // Mode 1 is the selection mode set by the select menu actions. Every flag is
                // reset, then set again only for ids still in strings. Example: strings holds 5
                // and 9 and the new list has ids 5 and 7, so only item 5 is flagged, strings
                // becomes just 5, and the title reads 1 Item selected.
                if (managementAdapter.getMode() == 1) {
                    for (int i = 0; i < listArrayList.size(); i++) {
                        listArrayList.get(i).setIsSelected(0);
                    }
                    ArrayList<String> strings1 = new ArrayList<>();
                    strings1.addAll(strings);
                    strings.clear();
                    // Keep only the selections that are still present in the reloaded list
                    for (int i = 0; i < strings1.size(); i++) {
                        for (int j = 0; j < listArrayList.size(); j++) {
                            // The stored decimal string is parsed back to an Integer and compared
                            // with equals, so "12" matches id 12.
                            if (listArrayList.get(j).getRestaurantItemId().equals(Integer.valueOf(strings1.get(i)))) {
                                listArrayList.get(j).setIsSelected(1);
                                strings.add(String.valueOf(listArrayList.get(j).getRestaurantItemId()));
                                break;
                            }
                        }
                    }
                    // Two or more ids give the plural title, one id gives the singular, and none
                    // gives the prompt; toggleItemSelection uses the same three cases.
                    if (strings.size() > 1) {
                        homeActivity.setToolbarTitle(strings.size() + " Items selected");
                    } else if (strings.size() == 1) {
                        homeActivity.setToolbarTitle(strings.size() + " Item selected");
                    } else {
                        homeActivity.setToolbarTitle("Select Items");
                    }
                }
                // The adapter gets the full list even if search results were showing, and the list
                // scrolls back to the top.
                managementAdapter.setItems(listArrayList);
                recyclerView.scrollToPosition(0);
                // textViewItemName is shown only when the loaded list is empty.
                if (listArrayList.size() > 0) {
                    textViewItemName.setVisibility(View.GONE);
                } else {
                    textViewItemName.setVisibility(View.VISIBLE);
                }
            }

            // A list load does nothing on filter, message, error or completion callbacks.
            @Override
            public void onFilterLoaded(FilterModelResponse filterModel) {

            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onRetry() {
                // Repeats the same load with the same refresh flag and filter.
                loadItems(refresh, filterModel);
            }
        });
        service.loadRestoManagement(refresh, filterModel);
    }

    /**
     * Sends one enable or disable request. The request object is captured as a final parameter, so
     * callers can null their own field right after the call. Errors and completion only redraw the
     * list.
     */
    private void updateItems(final UpdateRestoItem updateRestoItem) {
        RestoManagementService service = new RestoManagementService(homeActivity, new RestoManagementService.RestoListener() {
            @Override
            public void onMessage(String message) {
                // A message reply is taken as success, and the new is_active is applied locally to
                // every sent id. The id list is a copy of the selection at send time. An id
                // missing from listArrayList gives index -1 and is skipped.
                for (int i = 0; i < updateRestoItem.restaurant_item_id.size(); i++) {
                    int index = listArrayList.indexOf(new ItemList(Integer.parseInt(updateRestoItem.restaurant_item_id.get(i))));
                    AppLogger.logVerbose("TAG DATA", "index = " + index);
                    if (index >= 0) {
                        listArrayList.get(index).setIsActive(updateRestoItem.is_active);
                    }
                }
                managementAdapter.notifyDataSetChanged();
                // If the Snackbar cannot be made or shown, a Toast shows the same text instead.
                // Prefixing with "" turns a null message into the text null.
                try {
                    Snackbar.make(rootView, "" + message, Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(homeActivity, "" + message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                managementAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                managementAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRestoLoaded(RestoManagementModel model) {

            }

            @Override
            public void onRetry() {
                // Retry resends the same request object, with the ids it was first sent with.
                updateItems(updateRestoItem);
            }

            @Override
            public void onFilterLoaded(FilterModelResponse filterModel) {

            }
        });
        service.submitRestoItem(updateRestoItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so FilterRequest events posted while stopped do not reach
        // this fragment.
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
        // Each time the fragment becomes visible, the title is reset, and a reset requested by a
        // page 2 FilterRequest is carried out once.
        if (!hidden) {
            DodoApplication.getInstance();
            homeActivity.setToolbarTitle("MENU ITEMS");
            if (isRestData) {
                isRestData = false;
                removeFilter.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filters:
                openFilters();
                break;
            case R.id.enable_btn:
                // Needs at least one selected id. The request is sent with is_active 1, and
                // homeActivity.onBackPressed is called at once without waiting for the reply.
                if (strings != null && strings.size() > 0) {
                    if (updateRestoItem == null) {
                        updateRestoItem = new UpdateRestoItem(AppSession.currentSession.getAccessToken(), 0, homeActivity.getUserResponse().getData().getVendorId(), null);
                    }
                    updateRestoItem.is_active = 1;
                    // Assigns a copy of the selection list.
                    updateRestoItem.restaurant_item_id = new ArrayList<>(strings);
                    updateItems(updateRestoItem);
                    updateRestoItem = null;
                    homeActivity.onBackPressed();
                } else {
                    showMessage(homeActivity, "No item selected");
                }
                break;
            case R.id.disable_btn:
                // Same steps as enable, with is_active 0.
                if (strings != null && strings.size() > 0) {
                    if (updateRestoItem == null) {
                        updateRestoItem = new UpdateRestoItem(AppSession.currentSession.getAccessToken(), 0, homeActivity.getUserResponse().getData().getVendorId(), null);
                    }
                    updateRestoItem.is_active = 0;
                    updateRestoItem.restaurant_item_id = new ArrayList<>(strings);
                    updateItems(updateRestoItem);
                    updateRestoItem = null;
                    homeActivity.onBackPressed();
                } else {
                    showMessage(homeActivity, "No item selected");
                }
                break;
            case R.id.imageViewSearchCross:
                // Clears the search: hides the cross, empties the text and the results, and hides
                // the keyboard.
                imageViewSearchCross.setVisibility(View.GONE);
                editTextSearch.setText("");
                clearSearchResults();
                hideKeyboard(editTextSearch);
                break;
            case R.id.remove_filter:
                // Order matters here: the filter is reset first, then the search is cleared, then
                // the full list is loaded with no refresh and no filter.
                selectedFilterLayout.setVisibility(View.GONE);
                filters.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_filter, 0, 0, 0);
                filterStrings.clear();
                filterAppliedModel = new FilterModel(AppSession.currentSession.getAccessToken(), null, null, filterStrings);
                imageViewSearchCross.performClick();
                loadItems(false, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.restro_item_management, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideKeyboard(editTextSearch);
        switch (item.getItemId()) {
            case R.id.action_select_item:
                // Starts selection with nothing chosen; every flag is cleared before the adapter
                // enters mode 1.
                strings.clear();
                setActionMode(0);
                actionLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < listArrayList.size(); i++) {
                    listArrayList.get(i).setIsSelected(0);
                }
                managementAdapter.setMode(1);
                return true;
            case R.id.action_select_all:
                // With an empty search, every loaded item is selected; otherwise only the current
                // results are. Example: 20 items loaded and a search matching 3 put three ids in
                // strings, and the title reads 3 Items selected.
                strings.clear();
                setActionMode(1);
                actionLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(editTextSearch.getText().toString())) {
                    for (int k = 0; k < listArrayList.size(); k++) {
                        listArrayList.get(k).setIsSelected(1);
                        strings.add(String.valueOf(listArrayList.get(k).getRestaurantItemId()));
                    }
                } else {
                    for (int k = 0; k < subItemsInSearch.size(); k++) {
                        // An ArrayList copy keeps references, so these result objects are the ones
                        // held in listArrayList when SearchTask copied it. A flag set here
                        // therefore shows in the full list too, unless a load has replaced its
                        // contents since.
                        subItemsInSearch.get(k).setIsSelected(1);
                        strings.add(String.valueOf(subItemsInSearch.get(k).getRestaurantItemId()));
                    }
                }
                managementAdapter.setMode(1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only active requests are handled. Page 1 applies the filter: it stores the model, clears any
     * search, shows selectedFilterLayout with the query text and reloads with refresh true. Page 2
     * only marks a reset for the next time the fragment is shown.
     */
    @Subscribe
    public void filterDataResponse(FilterRequest filterRequest) {
        if (filterRequest.active && filterRequest.page == 1) {
            filterAppliedModel = filterRequest.filter;
            // The exit flag is cleared here, so setupDrawerToggle runs at most once each time the flag
            // is set.
            if (homeActivity.awaitingManagementExit) {
                homeActivity.awaitingManagementExit = false;
                homeActivity.setupDrawerToggle();
            }
            if (!TextUtils.isEmpty(editTextSearch.getText().toString())) {
                editTextSearch.setText("");
                clearSearchResults();
            }
            selectedFilterLayout.setVisibility(View.VISIBLE);
            filters.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_applied_filter, 0, 0, 0);
            filter_selected_textview.setText(filterRequest.query);
            loadItems(true, filterAppliedModel);
        } else if (filterRequest.active && filterRequest.page == 2) {
            isRestData = true;
        }
    }

    /**
     * Adds the item's id if absent and removes it if present, so strings never holds an id twice;
     * the title then follows the new count. The item's own selected flag is not changed here.
     */
    @Override
    public void toggleItemSelection(ItemList item) {
        if (strings.contains(String.valueOf(item.getRestaurantItemId()))) {
            strings.remove(String.valueOf(item.getRestaurantItemId()));
        } else {
            strings.add(String.valueOf(item.getRestaurantItemId()));
        }
        if (strings.size() > 1) {
            homeActivity.setToolbarTitle(strings.size() + " Items selected");
        } else if (strings.size() == 1) {
            homeActivity.setToolbarTitle(strings.size() + " Item selected");
        } else {
            homeActivity.setToolbarTitle("Select Items");
        }
    }

    @Override
    public void toggleItemActive(ItemList item) {
        if (updateRestoItem == null) {
            updateRestoItem = new UpdateRestoItem(AppSession.currentSession.getAccessToken(), 0, homeActivity.getUserResponse().getData().getVendorId(), null);
        }
        // Flips the current state: active 1 sends 0, and any other value sends 1.
        updateRestoItem.is_active = item.getIsActive() == 1 ? 0 : 1;
        // A single toggle replaces the whole selection with this one id, and the request takes a
        // copy of it.
        strings.clear();
        strings.add(String.valueOf(item.getRestaurantItemId()));
        updateRestoItem.restaurant_item_id = new ArrayList<>(strings);
        updateItems(updateRestoItem);
        updateRestoItem = null;
    }

    /**
     * Clears the selection and every flag the same way the select menu action does, but leaves the
     * adapter's mode unchanged.
     */
    @Override
    public void onSelectionStarted() {
        strings.clear();
        setActionMode(0);
        actionLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < listArrayList.size(); i++) {
            listArrayList.get(i).setIsSelected(0);
        }
    }

    /**
     * 0: select items, 1: select all, 2: leave selection mode
     *
     * @param mode
     */
    public void setActionMode(int mode) {
        // Any mode other than 0, 1 or 2 does nothing. Mode 1 counts the list the user sees: the
        // full list when the search is empty, otherwise the results. Mode 2 neither locks the
        // drawer nor clears strings.
        if (mode == 0) {
            homeActivity.setToolbarTitle("Select Items");
            homeActivity.lockDrawerForManagement();
        } else if (mode == 1) {
            if (TextUtils.isEmpty(editTextSearch.getText().toString())) {
                homeActivity.setToolbarTitle(listArrayList.size() + " Items selected");
            } else {
                homeActivity.setToolbarTitle(subItemsInSearch.size() + " Items selected");
            }
            homeActivity.lockDrawerForManagement();
        } else if (mode == 2) {
            DodoApplication.getInstance();
            homeActivity.setToolbarTitle("MENU ITEMS");
            managementAdapter.setMode(0);
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the current filter as JSON under the key data, adds FiltersFragment into
     * frame_content on the back stack, and hides the fragment whose tag is the name of the top
     * back stack entry. The back stack must hold at least one entry named with that fragment's
     * tag; the lookup runs before the new entry is committed.
     */
    private void openFilters() {
        FiltersFragment filtersFragment = new FiltersFragment();
        Gson gson = new Gson();
        String filter = gson.toJson(filterAppliedModel);
        AppLogger.logVerbose("ad", "selected data = " + filter);
        Bundle bundle = new Bundle();
        bundle.putString("data", filter);
        filtersFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction commit even after the activity's state was
        // saved, in which case the transaction can be lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                .add(R.id.frame_content, filtersFragment, FiltersFragment.class.getName())
                .addToBackStack(FiltersFragment.class.getName())
                .hide(homeActivity.getSupportFragmentManager().findFragmentByTag(homeActivity.getSupportFragmentManager().getBackStackEntryAt(homeActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()))
                .commitAllowingStateLoss();
    }

    @Override
    public void onTypingStarted() {
        progressBarSearch.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty query starts a new SearchTask; an empty one puts the full list back in the
     * adapter and clears the results. Exceptions are printed and ignored.
     */
    @Override
    public void onSearchQuery(String query) {
        AppLogger.logDebug("query", "query = " + query);
        try {
            if (query.length() > 0) {
                imageViewSearchCross.setVisibility(View.VISIBLE);
                new SearchTask().execute(query.toString());
            } else {
                progressBarSearch.setVisibility(View.GONE);
                managementAdapter.setItems(listArrayList);
                imageViewSearchCross.setVisibility(View.GONE);
                clearSearchResults();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not replace the adapter's items; callers that need the full list shown call setItems or
     * reload.
     */
    public void clearSearchResults() {
        subItemsInSearch.clear();
        textViewItemName.setVisibility(View.GONE);
    }

    // An item matches when every word of the query is found in its name, category or sub category
    private List<ItemList> filterItems(String query, List<ItemList> list) {
        List<ItemList> resultSet = new ArrayList<>();
        for (ItemList x : list) {
            // The query is lowercased with the English locale and split on single spaces. split
            // drops trailing empty parts, but two spaces in a row give an empty word, which every
            // text contains, so that word excludes nothing.
            String[] items = query.toLowerCase(Locale.ENGLISH).split(" ");
            boolean shouldAdd = false;
            // Which fields are searched depends on which are non-empty; an item with no category
            // names is matched on its name alone. Example: the query veg pizza matches the name
            // Veg Pizza in any category, but not the name Paneer in category Veg, since pizza
            // appears in neither field.
            if (!TextUtils.isEmpty(x.getItemName()) && !TextUtils.isEmpty(x.getCategoryName()) && !TextUtils.isEmpty(x.getSubCategoryName())) {
                for (String item : items) {
                    if (x.getItemName().toLowerCase(Locale.ENGLISH).contains(item) || x.getCategoryName().toLowerCase(Locale.ENGLISH).contains(item) || x.getSubCategoryName().toLowerCase(Locale.ENGLISH).contains(item)) {
                        shouldAdd = true;
                        continue;
                    }
                    // A word found in no searched field rejects the item and ends the loop for it.
                    shouldAdd = false;
                    break;
                }
            } else if (!TextUtils.isEmpty(x.getItemName()) && !TextUtils.isEmpty(x.getCategoryName())) {
                for (String item : items) {
                    if (x.getItemName().toLowerCase(Locale.ENGLISH).contains(item) || x.getCategoryName().toLowerCase(Locale.ENGLISH).contains(item)) {
                        shouldAdd = true;
                        continue;
                    }
                    shouldAdd = false;
                    break;
                }
            } else if (!TextUtils.isEmpty(x.getItemName()) && !TextUtils.isEmpty(x.getSubCategoryName())) {
                for (String item : items) {
                    if (x.getItemName().toLowerCase(Locale.ENGLISH).contains(item) || x.getSubCategoryName().toLowerCase(Locale.ENGLISH).contains(item)) {
                        shouldAdd = true;
                        continue;
                    }
                    shouldAdd = false;
                    break;
                }
            } else {
                for (String item : items) {
                    if (x.getItemName().toLowerCase(Locale.ENGLISH).contains(item)) {
                        shouldAdd = true;
                        continue;
                    }
                    shouldAdd = false;
                    break;
                }
            }
            if (shouldAdd) {
                resultSet.add(x);
            }
        }
        return resultSet;
    }

    /**
     * doInBackground filters a copy of the full list off the main thread, and onPostExecute then
     * fills subItemsInSearch and hands it to the adapter on the main thread. The returned string is
     * unused.
     */
    private class SearchTask extends AsyncTask<String, Void, String> {
        /**
         * Copied when the task is created, before execute, so the background filter reads this
         * copy and not listArrayList.
         */
        private final List<ItemList> source = new ArrayList<>(listArrayList);
        private List<ItemList> results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (listArrayList != null) {
                    String query_str = params[0];
                    // results stays null if filtering throws, and onPostExecute then shows an
                    // empty result list.
                    results = filterItems(query_str, source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progressBarSearch.setVisibility(View.INVISIBLE);
                subItemsInSearch.clear();
                if (results != null) {
                    subItemsInSearch.addAll(results);
                }
                // The adapter gets the results list even when it is empty, and textViewItemName is
                // then shown instead.
                managementAdapter.setItems(subItemsInSearch);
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
