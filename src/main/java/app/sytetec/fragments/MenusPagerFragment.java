/*
 * Shows the merchant's menu orders in a tabbed pager and keeps the order lists on the hosting
 * HomeActivity up to date. onCreateView first restores the saved user data and session, then
 * starts the messaging service and audio service, builds one MenusListFragment page per title in
 * menus_screen_titles, and calls loadOrders. fetchOrders replaces the activity's active, past and
 * upcoming lists and their counts, then refreshes the pages through showErrorOrRetry. The adapter
 * returns POSITION_NONE, so each refresh rebuilds the pages. On the first successful load only, a
 * detail dialog opens for each upcoming order. The fragment is on the activity's event bus from
 * onStart to onStop.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.analytics.AnalyticsConstants;
import app.sytetec.apis.MenuOrderApi;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.gcm.MyFirebaseMessagingService;
import app.sytetec.models.GetTaskes;
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.session.SessionManager;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.utils.VendorDataParser;
import app.sytetec.widgets.slidingtabs.SlidingTabLayout;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MenusPagerFragment extends AbstractDodoFragment implements ViewPager.OnPageChangeListener, ActivityListener, SlidingTabLayout.OnTabClickListener {

    private final String TAG = MenusPagerFragment.class.getSimpleName();
    public HomeActivity homeActivity;
    public int currentPage = 0;
    public int pendingPage = 0;
    private ViewPager viewPager;
    private com.squareup.otto.Bus mBus;
    private GetTaskes getTaskes;
    private LinearLayout mainLayout;
    private SlidingTabLayout mSlidingTabLayout;
    private TabsPagerAdapter mPagerdapter;
    private Gson gson;
    private int pageCount = 1;
    /**
     * Starts true, so the first successful load opens order detail dialogs. It turns false after
     * that load, or in onCreate when the arguments carry data.
     */
    private boolean isFirstTime = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty "data" argument means the fragment was opened with a payload, so the first
        // order load must not pop up the upcoming-order dialogs.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("data"))) {
            isFirstTime = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(container, savedInstanceState);

        // With the options menu turned off, the framework does not call onCreateOptionsMenu or
        // onOptionsItemSelected below for this fragment.
        setHasOptionsMenu(false);
        View rootView = inflater.inflate(R.layout.fragment_transaction, container, false);

        // The hosting activity must be a HomeActivity; any other host makes this cast throw and
        // the view is never built.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().menusOrdersLabel);

        SharedPreferenceHelper.putInt(R.string.pref_last_opened_offering, 12);

        // Runs after homeActivity is assigned, because it reads and writes the user response on
        // it. It can also fill AppSession.currentSession, which loadOrders needs for the access token.
        restoreUserData(false);

        try {
            // A failure here is printed and ignored so that the rest of the view setup still runs.
            SessionManager.loadUserData(homeActivity);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        mainLayout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        // Assigned here, before onStart runs, because onStart registers this fragment on the bus.
        mBus = homeActivity.getEventBus();
        gson = new Gson();

        MyFirebaseMessagingService.initialize(homeActivity);
        homeActivity.startAudioPlayService();

        // Pages live in the child fragment manager, so they belong to this fragment and not to the
        // activity; the number of pages is the number of titles in the array.
        mPagerdapter = new MenusPagerFragment.TabsPagerAdapter(getChildFragmentManager(), Arrays.asList(getResources().getStringArray(R.array.menus_screen_titles)));

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(mPagerdapter);

        mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(getActivity().getResources(), R.layout.tab_item_transaction_category, R.id.textView, R.id.imageView);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.red));
        mSlidingTabLayout.setDistributeEvenly(true);
        // Page and tab callbacks come back to this fragment's listener methods, and those methods
        // are empty.
        mSlidingTabLayout.setOnPageChangeListener(this);
        mSlidingTabLayout.setOnMyTabClickListener(this);
        mSlidingTabLayout.setViewPager(viewPager);
        mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.colorPrimary));


        // Needs AppSession.currentSession to be set, because loadOrders reads the access token
        // from it; restoreUserData above creates the session when it is missing.
        loadOrders();
        try {
            // A layout setup failure is printed and the root view is still returned.
            setupMainLayout(mainLayout, homeActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so bus events reach the fragment
        // only while it is started.
        if (null != mBus)
            mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mBus)
            mBus.unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it reloads the orders and puts its own title back
        // on the shared toolbar.
        if (!hidden) {
            loadOrders();
            homeActivity.setToolbarTitle(DodoApplication.getInstance().menusOrdersLabel);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
    }

    /**
     * Always asks for the first page, with page_flag and start_index both "0". Each call therefore
     * replaces the lists on the activity instead of extending them.
     */
    public void loadOrders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", AppSession.currentSession.getAccessToken());
        map.put("page_flag", "0");
        map.put("start_index", "0");
        fetchOrders(map);
    }


    /**
     * The map is final so that the retry button in showErrorOrRetry can send exactly the same
     * request again.
     */
    private void fetchOrders(final HashMap<String, String> map) {
        MenuOrderApi menuOrderApi = new MenuOrderApi(homeActivity, new MenuOrderApi.MenuOrderCallback() {
            @Override
            public void onSuccess(MenuOrderResponse menuOrderResponse) {
                // The counts are unboxed with intValue, so the response must carry both counts.
                homeActivity.setMenuActiveTotalCount(menuOrderResponse.getActiveOrdersCount().intValue());
                homeActivity.setMenuPastTotalCount(menuOrderResponse.getPastOrdersCount().intValue());
                // Clearing before addAll means repeated loads replace the lists, so nothing is
                // duplicated when the fragment is shown again.
                homeActivity.activeOrders.clear();
                homeActivity.pastOrders.clear();
                homeActivity.activeOrders.addAll(menuOrderResponse.getActiveOrders());
                homeActivity.pastOrders.addAll(menuOrderResponse.getPastOrders());
                // Refreshes the pages as soon as the active and past lists hold the new data.
                showErrorOrRetry("No transactions currently", false, map);
                // The upcoming list is rebuilt from the active orders on every load and keeps only
                // status 0 or 1. For example, active orders with statuses 0, 2 and 1 leave the
                // first and third in upcomingOrders.
                homeActivity.upcomingOrders.clear();
                for (MenuOrderResponse.PastOrder pastOrder : homeActivity.activeOrders) {
                    if (pastOrder.getOrderStatus().intValue() == 0 || pastOrder.getOrderStatus().intValue() == 1) {
                        homeActivity.upcomingOrders.add(pastOrder);
                    }
                }
                // Only the first successful load shows dialogs. The reverse changes the shared
                // upcomingOrders list itself, so for [A, B] the dialogs open for B and then A, and
                // the list stays reversed until the next load.
                if (isFirstTime) {
                    if (homeActivity.upcomingOrders.size() > 0) {
                        Collections.reverse(homeActivity.upcomingOrders);
                        for (MenuOrderResponse.PastOrder pastOrder : homeActivity.upcomingOrders) {
                            homeActivity.showMenuDetailDialog(pastOrder);
                        }
                    }
                    isFirstTime = false;
                }
            }


            @Override
            public void onError() {
            }

            @Override
            public void onComplete() {

                // Completion triggers another page refresh with the same request map.
                showErrorOrRetry("No transactions currently", false, map);
            }

            @Override
            public void onRetry() {

            }
        });
        menuOrderApi.fetchMenuOrder(true, map);

    }

    /**
     * With isNetworkError set, this shows a dialog: retry reruns fetchOrders with the same map and
     * cancel backs out of the screen. Without it, it only refreshes the pages, and that is the
     * only path the calls in this class take.
     */
    public void showErrorOrRetry(String message, boolean isNetworkError, final HashMap<String, String> map) {
        AppLogger.logInfo("errorOccurred", "errorOccurred = " + isNetworkError);
        if (isNetworkError) {
            AlertDialogBuilder.with(getActivity())
                    .setMessage(message)
                    .setNegativeButton(getActivity().getString(R.string.cancel))
                    .setPositiveButton(getActivity().getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {

                        @Override
                        public void onPositiveClick() {
                            fetchOrders(map);
                        }

                        @Override
                        public void onNegativeClick() {
                            getActivity().onBackPressed();
                        }
                    })
                    .show();

        } else {
            try {
                // Because getItemPosition returns POSITION_NONE, this destroys and recreates every
                // page. If the call throws, refreshTabs updates the existing pages instead.
                viewPager.getAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                refreshTabs();
            }
        }
    }

    public void refreshTabs() {
        // Loops over the pager's attached child views and uses each index to find the page
        // fragment. A failed lookup or cast for one index is printed and the loop moves on to the
        // next index.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            try {
                // tag under which the pager adapter stores each page fragment
                MenusListFragment fragment = (MenusListFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
                if (fragment != null) {
                    fragment.refreshAdapter();
                }
                mPagerdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMyTabClick(int position) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageSelected(int position) {

    }


    /**
     * Steps run in order: parse the saved user JSON, fill in a missing access token, create the
     * session if there is none, then set a default location. An exception at any step is printed
     * and the steps after it are skipped.
     */
    public void restoreUserData(boolean onResume) {
        try {
            String name = SharedPreferenceHelper.getString(R.string.pref_user_data);
            AppLogger.logDebug(TAG, "new PickupFareData = " + name);
            gson = new Gson();
            homeActivity.setUserResponse(gson.fromJson(name, VerifyResponse.class));
            // When the saved user data has no access token and a session exists, the one held in
            // AppSession.currentSession is copied in and the user data is saved again.
            if (TextUtils.isEmpty(homeActivity.getUserResponse().getData().getAccessToken())
                    && AppSession.currentSession != null) {
                final String oldAccessToken = AppSession.currentSession.getAccessToken();
                homeActivity.getUserResponse().getData().setAccessToken(oldAccessToken);
                homeActivity.saveUserDataToPrefs();
            }

            if (AppSession.currentSession == null || TextUtils.isEmpty(AppSession.currentSession.id)) {
                // The session is built from the "data" object of the same saved JSON string
                // whenever there is no session or its id is empty.
                JSONObject data = new JSONObject(name).getJSONObject("data");
                AppSession.currentSession = new VendorDataParser().parseVendorData(getActivity(), data, AnalyticsConstants.ACCESS);
            }

            // A default location is set only when both coordinates compare equal to 0.0. A saved
            // contact's position takes priority; for example, at 0.0/0.0 with no saved contact,
            // the user's city latitude and longitude are used.
            if (AppUtils.compareDoubles(AppSession.latitude, 0.0) == 0
                    && AppUtils.compareDoubles(AppSession.longitude, 0.0) == 0) {
                if (homeActivity.getSavedContact() == null) {
                    AppSession.latitude = homeActivity.getUserResponse().getData().getCityLat();
                    AppSession.longitude = homeActivity.getUserResponse().getData().getCityLong();
                } else {
                    AppSession.latitude = homeActivity.getSavedContact().getLatitude();
                    AppSession.longitude = homeActivity.getSavedContact().getLongitude();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one MenusListFragment per tab and passes the tab index under "category_position".
     * FragmentPagerAdapter calls getItem only when no fragment is stored for that position.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {
        private final List<String> mTabs;

        public TabsPagerAdapter(FragmentManager fm, List<String> tabs) {
            super(fm);
            this.mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            MenusListFragment fragment = new MenusListFragment();
            Bundle args = new Bundle();
            args.putInt("category_position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are recreated on every data change
            return -2;
        }
    }
}
