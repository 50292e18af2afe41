/*
 * Shows the business catalog as tabbed pages, with one ViewPager page per category. onCreate
 * requests the catalog from the API before any view exists. The reply stores category names and
 * Category objects in two index-aligned lists, copies both into SessionStore, and builds the
 * pager. The reply and view creation can finish in either order, so onViewCreated also builds the
 * pager, but only once tabList holds names. The host Context must implement
 * OnFragmentInteractionListener, which onAttach enforces by throwing.
 */
package app.sytetec.circle.fragmentLandscape;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.R;
import app.sytetec.circle.adapter.MenuPagerAdapter;
import app.sytetec.circle.models.CatalogData.CatalogResponse;
import app.sytetec.circle.models.CatalogData.Category;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.utils.AppLogger;

import java.util.ArrayList;

/**
 * Activities that contain this fragment must implement the
 * {@link AddOrderFragment.OnFragmentInteractionListener} interface.
 */
public class AddOrderFragment extends AbstractDodoFragment {
    /**
     * Category names in server order, aligned by index with categoryList; a non-empty list means
     * the catalog reply has already been handled.
     */
    private ArrayList<String> tabList = new ArrayList<>();
    private ArrayList<Category> categoryList = new ArrayList<>();
    private MenuPagerAdapter catalogPagerAdapter;
    private TabLayout categoryTabs;
    private ViewPager categoryPager;

    /**
     * Held only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs again whenever the fragment is re-created, so every new instance sends its own
        // catalog request.
        loadCatalog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryPager = (ViewPager) view.findViewById(R.id.categoryPager);
        categoryTabs = (TabLayout) view.findViewById(R.id.categoryTabs);
        // Covers the case where the reply arrived first: its own setup call ran with null views
        // and its exception was caught, so the pager is built here instead.
        if (!tabList.isEmpty()) {
            setupCatalogPager();
        }
    }

    private void loadCatalog() {
        // Both values come from the session, so a login response with data must already be stored
        // or this throws before any request is sent.
        final RequestParams params = new RequestParams.Builder()
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("access_token", SessionStore.getAccessToken())
                .build();
        // Logs only the parameter names, not the token value.
        AppLogger.logVerbose("map keys = ", params.getParams().keySet().toString());
        RetrofitClient.getApi().getCatalog(params.getParams())
                .enqueue(new ApiCallback<CatalogResponse>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(CatalogResponse responseBody) {
                        // Clearing first keeps a repeated reply from appending its names after the
                        // old ones.
                        tabList.clear();
                        for (int i = 0; i < responseBody.getData().getCategories().size(); i++)
                            tabList.add(responseBody.getData().getCategories().get(i).getName());

                        categoryList.clear();
                        // The field now refers to the response's own list, so later changes to
                        // that list show up in the adapter and SessionStore too.
                        categoryList = responseBody.getData().getCategories();

                        SessionStore.setCatalogTabs(tabList);
                        SessionStore.setCatalogCategories(categoryList);

                        setupCatalogPager();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {

                    }
                });
    }

    /**
     * Builds a fresh adapter from the current lists on every call, replacing any earlier one.
     */
    private void setupCatalogPager() {
        try {
            catalogPagerAdapter = new MenuPagerAdapter(getActivity(),
                    getChildFragmentManager(), tabList, categoryList);
            categoryPager.setAdapter(catalogPagerAdapter);
            // Setting the limit to the tab count keeps every category page alive; with 5
            // categories, all 5 pages stay built while the user swipes.
            categoryPager.setOffscreenPageLimit(tabList.size());
            // Tab titles are taken from the adapter just set, so this call must come after
            // setAdapter.
            categoryTabs.setupWithViewPager(categoryPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Declares no methods; the host only has to implement it to pass the check in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }
}
