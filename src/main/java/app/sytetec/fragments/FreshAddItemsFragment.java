/*
 * Lets the user search products by name and add a found product, with a price, for the vendor. A
 * query is sent only when its trimmed, lower-cased text is longer than two characters, triggered
 * by the keyboard's enter or done action or by a tap on the search area. Search results replace
 * the products list that feeds AddItemAdapter, and the empty view shows when that list is empty or
 * the search box is cleared. The adapter calls back into onAddItem with a row position, and a
 * successful add removes that row.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.AddItemAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.FreshAddItemModel;
import app.sytetec.utils.AppSession;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class FreshAddItemsFragment extends AbstractDodoFragment implements View.OnClickListener, AddItemAdapter.AddItemClickListener {


    private static final String TAG = FreshAddItemsFragment.class.getName();
    private Bus mBus;
    private View rootView;
    private HomeActivity homeActivity;
    private RelativeLayout relativeLayoutSearchBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout searchLayout;
    private EditText editTextSearch;
    private TextView noItemView;
    private AddItemAdapter freshAddItemAdapter;
    /**
     * Current search results. Row positions from the adapter index into this list, so changes to
     * it go together with a setProducts or notifyDataSetChanged call.
     */
    private ArrayList<FreshAddItemModel.Product> products = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the fragment_tutorial layout, and its search bar is switched on in onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().addNewItemsLabel);
        relativeLayoutSearchBar = (RelativeLayout) view.findViewById(R.id.relativeLayoutSearchBar);
        relativeLayoutSearchBar.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.tutorial_list);
        linearLayoutManager = new LinearLayoutManager(homeActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
        editTextSearch = (EditText) view.findViewById(R.id.editTextSearch);
        noItemView = (TextView) view.findViewById(R.id.no_item_view);
        // The empty view starts visible because no search has run yet.
        noItemView.setVisibility(View.VISIBLE);

        freshAddItemAdapter = new AddItemAdapter(homeActivity, this, recyclerView);
        recyclerView.setAdapter(freshAddItemAdapter);

        searchLayout.setOnClickListener(this);
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on a hardware enter key press, checked on key-down only so one press does
                // not search twice, or on the IME done action. Returning false leaves the event
                // unconsumed so default editor handling still runs.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    String name = editTextSearch.getText().toString().toLowerCase().trim();
                    // The query needs at least three characters after trimming. For example, "  Ap
                    // " becomes "ap", which has length 2, so no request is made.
                    if (name.length() > 2) {
                        searchProducts(name);
                    }
                }
                return false;
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box empties the results and shows the empty view at once, without
                // sending a request.
                if (s.length() == 0) {
                    products.clear();
                    freshAddItemAdapter.setProducts(products);
                    noItemView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void searchProducts(final String name) {
        // The request body holds the session access token, a fixed store id of "1" and the
        // lower-cased query.
        HashMap<String, String> data = new HashMap<>();
        data.put("access_token", AppSession.currentSession.getAccessToken());
        data.put("store_id", "1");
        data.put("search_string", name);
        ApiRequest<FreshAddItemModel> request = new ApiRequest<>(homeActivity);
        // Every error callback returns false and hideLoading is empty, so only onSuccess changes
        // the list and a failed search leaves it unchanged.
        request.setShowLoader(true).setPutAccessToken(true).loadData(data, ApiEndpoint.FRESH_SEARCH_PRODUCT, new ApiCallback<FreshAddItemModel>() {
            @Override
            public boolean hasNetwork() {
                return false;
            }

            @Override
            public boolean onFailure(FreshAddItemModel response, String message, int errorCode) {
                return false;
            }

            @Override
            public boolean handleException(Exception e) {
                return false;
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public boolean handleRetrofitError(RetrofitError error) {
                return false;
            }

            @Override
            public void onSuccess(FreshAddItemModel response, String message, int httpCode) {
                // Results are replaced rather than appended, so each search shows only its own
                // results, and the empty view follows the new size.
                products.clear();
                products.addAll(response.getProducts());
                freshAddItemAdapter.setProducts(products);
                if (products.size() > 0) {
                    noItemView.setVisibility(View.GONE);
                } else {
                    noItemView.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().addNewItemsLabel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAddItem(final int position, String price) {
        // position indexes products at call time. The price is sent as given, and the item is
        // marked available with "1".
        HashMap<String, String> data = new HashMap<>();
        data.put("access_token", AppSession.currentSession.getAccessToken());
        data.put("store_id", "1");
        data.put("price", price);
        data.put("sub_item_id", products.get(position).getSubItemId() + "");
        data.put("is_available", "1");

        ApiRequest<CommonResponse> request = new ApiRequest<>(homeActivity);
        request.setShowLoader(true).setPutAccessToken(true).loadData(data, ApiEndpoint.FRESH_ADD_VENDOR_PRODUCT, new ApiCallback<CommonResponse>() {
            @Override
            public boolean hasNetwork() {
                return false;
            }

            @Override
            public boolean onFailure(CommonResponse response, String message, int errorCode) {
                return false;
            }

            @Override
            public boolean handleException(Exception e) {
                return false;
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public boolean handleRetrofitError(RetrofitError error) {
                return false;
            }

            @Override
            public void onSuccess(CommonResponse response, String message, int httpCode) {
                // Removes the added product using the position captured when the request started,
                // then redraws the list. Appending "" shows "null" when the response message is
                // null.
                products.remove(position);
                freshAddItemAdapter.notifyDataSetChanged();
                Snackbar.make(rootView, response.getMessage()+ "", Snackbar.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                // Applies the same three-character rule as the editor action, for taps on the
                // search area.
                String name = editTextSearch.getText().toString().toLowerCase().trim();
                if (name.length() > 2) {
                    searchProducts(name);
                }
                break;
        }
    }
}
