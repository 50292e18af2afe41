/*
 * Shows a two-level category filter. The super-category list loads when the view is created, and
 * choosing a super category fetches its categories into the second list. The chosen ids and names
 * are kept in fields. Apply posts a SearchParams with the ids and a combined label and goes back.
 * Reset posts a SearchParams with an empty label and clears the selections. fetchCategories serves
 * both levels and picks which list to fill by the endpoint it was called with.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.FilterAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.retrofit.model.FreshFilterModel;
import app.sytetec.state.SearchParams;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class FreshFilterFragment extends AbstractDodoFragment implements View.OnClickListener,
        FilterAdapter.FilterClickListener {
    private final String TAG = FiltersFragment.class.getSimpleName();
    /**
     * Start from the arguments. superCategory is then replaced by a super-category click, and
     * category becomes -1 until a category is picked.
     */
    private int superCategory, category;
    private HomeActivity homeActivity;
    private RecyclerView recyclerViewSuperCate, recyclerViewCate;
    private ArrayList<FreshFilterModel.CategoryInfo> superCategoryInfos = new ArrayList<>();
    private ArrayList<FreshFilterModel.CategoryInfo> categoryInfos = new ArrayList<>();
    private Button applyBtn, resetBtn;
    private Gson gson;
    private Bus mBus;
    private FilterAdapter freshFilterAdapter, freshFilterCategoryAdapter;
    private View rootView;
    /**
     * Null until the matching item is clicked, and they make up the label built on Apply.
     */
    private String superCategoryName, categoryName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Bundle.getInt returns 0 for an absent key, so missing arguments leave both ids at 0.
            superCategory = b.getInt("super_category");
            category = b.getInt("category");
            AppLogger.logVerbose(TAG, "superCategory = " + superCategory);
            AppLogger.logVerbose(TAG, "category = " + category);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept because onViewCreated looks up the buttons through it.
        rootView = inflater.inflate(R.layout.fragment_fresh_filter, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle("FILTER");
        mBus = homeActivity.getEventBus();
        gson = new Gson();

        recyclerViewSuperCate = (RecyclerView) view.findViewById(R.id.recyclerViewSuperCate);
        recyclerViewCate = (RecyclerView) view.findViewById(R.id.recyclerViewCategory);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(homeActivity);
        RecyclerView.LayoutManager mLayoutManagerSuperCate = new LinearLayoutManager(homeActivity);

        recyclerViewSuperCate.setLayoutManager(mLayoutManagerSuperCate);
        recyclerViewSuperCate.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSuperCate.setNestedScrollingEnabled(false);

        recyclerViewCate.setLayoutManager(mLayoutManager);
        recyclerViewCate.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCate.setNestedScrollingEnabled(false);

        applyBtn = (Button) rootView.findViewById(R.id.apply_btn);
        resetBtn = (Button) rootView.findViewById(R.id.reset_btn);
        applyBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);

        // Type 0 marks the super-category list and 1 the category list. The same values come back
        // as itemType in onCategoryClick and are passed to updateData. Both adapters start with
        // null data until a fetch fills them.
        freshFilterAdapter = new FilterAdapter(
                homeActivity,
                0,
                null,
                this,
                recyclerViewSuperCate);

        freshFilterCategoryAdapter = new FilterAdapter(
                homeActivity,
                1,
                null,
                this,
                recyclerViewCate);

        recyclerViewSuperCate.setAdapter(freshFilterAdapter);
        recyclerViewCate.setAdapter(freshFilterCategoryAdapter);

        // The super-category request carries only the access token.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("access_token", AppSession.currentSession.getAccessToken());
        fetchCategories(data, ApiEndpoint.FRESH_GET_SUPER_CATEGORY);

    }

    @Override
    public void onStart() {
        super.onStart();
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            homeActivity.setToolbarTitle("FILTER");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_btn:
                // Builds the label from the names. For example, "Fruits" with "Apples" gives
                // "Fruits, Apples", only a category gives "Apples", and only a super category
                // gives "Fruits". With neither set the label is null.
                String category = superCategoryName;

                if (!TextUtils.isEmpty(categoryName)) {
                    if (!TextUtils.isEmpty(category)) {
                        category = category + ", " + categoryName;
                    } else {
                        category = categoryName;
                    }
                }
                // this.category is the int id field, because the local String named category
                // shadows it here.
                mBus.post(new SearchParams(true, true, superCategory, this.category, category));
                homeActivity.onBackPressed();
                break;
            case R.id.reset_btn:
                // The ids and names held in the fields are not reset here, only the selections
                // shown in the lists.
                mBus.post(new SearchParams(true, false, superCategory, this.category, ""));
                resetFilters();
                break;
        }
    }

    /**
     * Clears the category list's data and the super-category flags, then asks both adapters to
     * drop their selections.
     */
    private void resetFilters() {
        categoryInfos.clear();
        for (int i = 0; i < superCategoryInfos.size(); i++) {
            superCategoryInfos.get(i).isSelected = false;
        }
        freshFilterAdapter.clearSelection();
        freshFilterCategoryAdapter.clearSelection();
    }

    /**
     * Shows a loader while the request runs. The failure, exception and network callbacks all
     * return false and do nothing else.
     */
    public void fetchCategories(final HashMap<String, String> data, final ApiEndpoint endpoint) {
        boolean needSpinner = true;
        ApiRequest<FreshFilterModel> apiRequest = new ApiRequest<FreshFilterModel>(homeActivity);

        apiRequest.setShowLoader(needSpinner);

        apiRequest.setPutAccessToken(true);
        apiRequest.loadData(data, endpoint, new ApiCallback<FreshFilterModel>() {
            @Override
            public void onSuccess(FreshFilterModel response, String status, int responseCode) {
                // Any endpoint other than FRESH_GET_SUPER_CATEGORY fills the second list. Clearing
                // and refilling keeps the same list object that is handed to updateData.
                if (endpoint == ApiEndpoint.FRESH_GET_SUPER_CATEGORY) {
                    superCategoryInfos.clear();
                    superCategoryInfos.addAll(response.getCategoryInfo());
                    freshFilterAdapter.updateData(0, superCategoryInfos, recyclerViewSuperCate);
                } else {
                    categoryInfos.clear();
                    categoryInfos.addAll(response.getCategoryInfo());
                    freshFilterCategoryAdapter.updateData(1, categoryInfos, recyclerViewCate);
                }

            }

            @Override
            public boolean onFailure(FreshFilterModel response, String status, int responseCode) {
                return false;
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public boolean hasNetwork() {
                return false;
            }

            @Override
            public boolean handleException(Exception exc) {
                return false;
            }

            @Override
            public boolean handleRetrofitError(RetrofitError exc) {
                return false;
            }
        });
    }

    @Override
    public void onCategoryClick(int selectedItem, int itemType) {
        if (itemType == 0) {
            //get categories of the selected super category
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("access_token", AppSession.currentSession.getAccessToken());
            // selectedItem is an index into superCategoryInfos, so the list must still hold the
            // items the adapter shows.
            data.put("super_category_id", "" + superCategoryInfos.get(selectedItem).getSuperCategoryId());
            superCategory = superCategoryInfos.get(selectedItem).getSuperCategoryId();
            superCategoryName = superCategoryInfos.get(selectedItem).getSuperCategoryName();
            // Drops any earlier category choice, so Apply cannot pair a category with a different
            // super category.
            category = -1;
            categoryName = null;
            fetchCategories(data, ApiEndpoint.FRESH_GET_CATEGORY);
        } else {
            // Picking a category triggers no request and only records its id and name for Apply.
            category = categoryInfos.get(selectedItem).getCategoryId();
            categoryName = categoryInfos.get(selectedItem).getCategoryName();
        }
    }
}
