/*
 * Shows a support menu as a list of panel items for one support category. onCreate reads the
 * category, the toolbar title and the header flag from the arguments. onCreateView sets the title,
 * registers a HeaderController when the flag is on, and calls bindViews, which wires the
 * RecyclerView to an empty adapter and starts loadPanelItems. The items come either from the
 * navigation manager's cached panel or from a SupportPanelService callback, and both paths end in
 * showPanelItems. That method filters main-menu items and hands the list to the adapter, and a
 * tapped row is passed to SupportPanelNavigator.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.address.HeaderController;
import app.sytetec.address.HeaderListener;
import app.sytetec.adapters.ShowPanelAdapter;
import app.sytetec.apis.SupportPanelService;
import app.sytetec.models.ActionType;
import app.sytetec.models.SupportCategory;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.ShowPanelResponse;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.PreferenceHelper;
import app.sytetec.utils.SupportPanelNavigator;

import java.util.ArrayList;

public class SupportFragment extends AbstractDodoFragment
        implements View.OnClickListener, HeaderListener, ShowPanelAdapter.ItemClickListener {
    private final String TAG = SupportFragment.class.getSimpleName();

    private View rootView;
    private HomeActivity activity;
    private RelativeLayout relativeLayoutIssueWithOrder;
    private ImageView imageViewProductType;
    private CardView cardViewRecycler;
    private CardView cardViewRideShortInfo;
    private HeaderController headerPresenter;
    private boolean hasHeader = true;
    /**
     * Ordinal of the SupportCategory being shown; it stays MAIN_MENU unless the arguments give
     * another one, and only MAIN_MENU triggers the filtering in showPanelItems.
     */
    private int supportCateory = SupportCategory.MAIN_MENU.getOrdinal();
    private LinearLayout headerLayout;
    private RecyclerView recyclerView;
    private ShowPanelAdapter supportFAQItemsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Toolbar title; it defaults to the application's support label and is replaced whenever the
     * arguments contain the header_title key.
     */
    private String header = DodoApplication.getInstance().supportLabel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key falls back to its field's default when absent, so a fragment created without
        // arguments shows the main menu with a header.
        if (getArguments() != null) {
            supportCateory = getArguments().getInt("support_category", SupportCategory.MAIN_MENU.getOrdinal());
            if (getArguments().containsKey("header_title")) {
                header = getArguments().getString("header_title");
            }
            hasHeader = getArguments().getBoolean("has_header", true);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(container, savedInstanceState);
        setHasOptionsMenu(false);
        rootView = inflater.inflate(R.layout.fragment_support_main, container, false);
        // The host must be a HomeActivity, and this field must be set before bindViews because the
        // layout manager and loadPanelItems both use it.
        activity = (HomeActivity) getActivity();
        activity.setToolbarTitle(header);
        // The controller exists only when hasHeader is true, and onDestroy unregisters it under
        // the same condition.
        if (hasHeader) {
            headerPresenter = new HeaderController(getActivity());
            headerPresenter.register(this);
        }
        bindViews(rootView);
        return rootView;
    }

    /**
     * bind all views
     *
     * @param rootView
     */
    private void bindViews(View rootView) {
        headerLayout = (LinearLayout)rootView.findViewById(R.id.header_layout);
        relativeLayoutIssueWithOrder = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutIssueWithOrder);
        imageViewProductType = (ImageView) rootView.findViewById(R.id.imageViewProductType);
        cardViewRecycler = (CardView) rootView.findViewById(R.id.cvRoot);
        cardViewRideShortInfo = (CardView) rootView.findViewById(R.id.cardViewRideShortInfo);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewSupportFaq);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with no items; showPanelItems fills it once loadPanelItems has a
        // list.
        supportFAQItemsAdapter = new ShowPanelAdapter(null, R.layout.list_item_support_faq, SupportFragment.this);
        recyclerView.setAdapter(supportFAQItemsAdapter);
        loadPanelItems();
    }

    private void loadPanelItems() {
        try {
            // The version stored in preferences, or "-1" when none is stored, is compared
            // case-insensitively with the session's panel version.
            String version = PreferenceHelper.getInstance(activity).getString("in_app_support_panel_version", "-1");
            // The cached items are used only when there is no header and the versions match; every
            // other case goes through SupportPanelService.
            if (!hasHeader && version.equalsIgnoreCase(AppSession.currentSession.getInAppSupportPanelVersion())) {
                showPanelItems(DodoApplication.getInstance().getNavigationManager().getSupportPanelItems(supportCateory));
            } else {
                // force is true exactly when the versions differ, so a fragment with a header and
                // matching versions still calls the service, with force false.
                boolean force = (!version.equalsIgnoreCase(AppSession.currentSession.getInAppSupportPanelVersion()));
                SupportPanelService service =  new SupportPanelService(activity, new SupportPanelService.PanelListener() {
                    @Override
                    public void onPanelLoaded(ShowPanelResponse response, ArrayList<ShowPanelResponse.Item> itemArrayList, boolean showProgress) {
                        showPanelItems(itemArrayList);
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onRetry() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onTicketSubmitted(CommonResponse response) {

                    }
                });
                service.loadPanel(supportCateory, force);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPanelItems(ArrayList<ShowPanelResponse.Item> items) {
        // On the main menu, items whose history action belongs to a feature that the user's data
        // does not flag as 1 are removed from this list in place.
        if (supportCateory == SupportCategory.MAIN_MENU.getOrdinal()) {
            for (int index = 0; index < items.size(); index++) {
                // Because && binds tighter than ||, each action is paired with its own flag: with
                // isMenuEnabled 0 an OPEN_MENU_HISTORY item is dropped, while an
                // OPEN_FRESH_HISTORY item stays if isFreshEnabled is 1.
                if ( (items.get(index).getActionType() == ActionType.OPEN_FRESH_HISTORY.getOrdinal() && activity.getUserResponse().getData().getIsFreshEnabled() != 1) ||
                        items.get(index).getActionType() == ActionType.OPEN_MENU_HISTORY.getOrdinal() && activity.getUserResponse().getData().getIsMenuEnabled() != 1 ||
                        items.get(index).getActionType() == ActionType.OPEN_CIRCLE_HISTORY.getOrdinal() && activity.getUserResponse().getData().getIsCircleEnabled() != 1) {
                    items.remove(items.get(index));
                    // Stepping the index back after a removal makes the loop check the element
                    // that moved into this slot instead of skipping it.
                    index--;
                }
            }
        }
        // The card is hidden for a null or empty list and shown otherwise; the adapter receives
        // the list in both cases.
        if (items != null && items.size() > 0) {
            cardViewRecycler.setVisibility(View.VISIBLE);
        } else {
            cardViewRecycler.setVisibility(View.GONE);
        }
        supportFAQItemsAdapter.setItems(items);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reapplies its own title to the activity's shared toolbar.
        if (!hidden) {
            activity.setToolbarTitle(header);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasHeader && headerPresenter != null) {
            headerPresenter.unregister();
        }
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button is handled as a Back press.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // onCreateView calls setHasOptionsMenu(false), so the framework calls this only if options
        // menus are turned on again.
        inflater.inflate(R.menu.home, menu);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onClick(int position, ShowPanelResponse.Item item) {
        // Each tapped row opens through SupportPanelNavigator, which receives the item's text
        // together with the item.
        new SupportPanelNavigator().openPanelItem(activity, item.getText(), item);
    }
}
