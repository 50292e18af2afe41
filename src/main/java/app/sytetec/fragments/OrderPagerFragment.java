/*
 * Shows the user's orders in a tabbed pager and keeps the order lists that the host activity's
 * orderManager shares with the page fragments. onCreateView builds the task request, wires the
 * adapter and tab strip, then calls loadOrders. On success loadOrders replaces the ongoing, past
 * and upcoming lists and calls showError(…, false), which rebuilds the pages and picks a tab; on
 * failure it shows a retry dialog. Local push broadcasts with an order id, and bus Switch events,
 * feed further updates into the same lists. The bus is subscribed only between onStart and onStop,
 * and the receiver only while the view exists.
 */
package app.sytetec.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.apis.GetTasksApi;
import app.sytetec.models.GetTaskes;
import app.sytetec.models.GetTasksOrderModel;
import app.sytetec.session.AccessTokenStore;
import app.sytetec.session.SessionManager;
import app.sytetec.state.OrderUpdateEvent;
import app.sytetec.state.Switch;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.widgets.slidingtabs.SlidingTabLayout;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

public class OrderPagerFragment extends AbstractDodoFragment implements ViewPager.OnPageChangeListener, SlidingTabLayout.OnTabClickListener {
    private final String TAG = OrderPagerFragment.class.getSimpleName();
    HomeActivity homeActivity;
    public int selectedTab = 0;
    public int pendingTab = 0;
    private TabPagerAdapter mPagerdapter;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager viewPager;
    private LinearLayout mainLayout;
    private Bus mBus;
    Gson gson;
    private GetTaskes getTaskes;
    public static boolean hasPendingRefresh;
    private int pageCount = 1;


    /**
     * Push receiver; it reads homeActivity, which onCreateView assigns before registering it. If
     * orderManager already holds an order list fragment, the order's details are fetched directly;
     * otherwise an OrderUpdateEvent carrying the id is posted on the bus.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orderId = intent.getStringExtra("order_id");
            AppLogger.logDebug("receiver", "Got orderId: " + orderId);
            if (homeActivity.orderManager.getOrderListFragment() != null) {
                homeActivity.orderManager.fetchOrderDetails(orderId);
            } else {
                mBus.post(new OrderUpdateEvent(orderId, true, true, 1));
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupArguments(container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().ordersLabel);
        // A failure to load user data is printed and ignored, so the view is still built.
        try {
            SessionManager.loadUserData(homeActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        mBus = homeActivity.getEventBus();
        gson = new Gson();
        getTaskes = new GetTaskes();
        // The live session token is preferred; the stored token pair is the fallback, used only
        // when its first value is not empty, and otherwise accessToken keeps the value GetTaskes
        // starts with.
        if (AppSession.currentSession != null && AppSession.currentSession.getAccessToken() != null) {
            getTaskes.accessToken = AppSession.currentSession.getAccessToken();
        } else {
            Pair<String, String> pair = AccessTokenStore.getAccessTokenPair(homeActivity);
            if (!"".equalsIgnoreCase(pair.first)) {
                getTaskes.accessToken = pair.first;
            }
        }
        // A new GetTaskes is created on every onCreateView, so these three types are never added
        // twice to the same request.
        getTaskes.requiredTypes.add(1);
        getTaskes.requiredTypes.add(2);
        getTaskes.requiredTypes.add(3);

        // Empties the shared transactions list before the new load fills anything.
        homeActivity.orderManager.transactions.clear();

        // Page count and titles both come from the string array, one page per entry.
        mPagerdapter = new TabPagerAdapter(getChildFragmentManager(), Arrays.asList(getResources().getStringArray(R.array.home_screen_titles)));
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(mPagerdapter);

        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(getActivity().getResources(), R.layout.tab_item_transaction_category, R.id.textView, R.id.imageView);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.red));

        mSlidingTabLayout.setDistributeEvenly(true);
        // The listeners are set before setViewPager so the tab strip is fully configured when it
        // binds to the pager.
        mSlidingTabLayout.setOnPageChangeListener(this);
        mSlidingTabLayout.setOnMyTabClickListener(this);
        mSlidingTabLayout.setViewPager(viewPager);
        mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.colorPrimary));
        loadOrders();
        // Walks the whole tree under mainLayout so that touching outside a text field dismisses
        // the keyboard.
        attachHideKeyboard(mainLayout);

        // Registered in onCreateView and removed in onDestroyView.
        LocalBroadcastManager.getInstance(homeActivity)
                .registerReceiver(mMessageReceiver, new IntentFilter("dodo-push-broadcast"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here and again in onDestroy; LocalBroadcastManager ignores a receiver it no
        // longer holds, so the second call is harmless.
        LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBus stays null until onCreateView has run, so the check avoids registering before a
        // view exists. Registering makes loadMore receive Switch events.
        if (mBus != null)
            mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBus != null)
            mBus.unregister(this);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the title is restored and a reload runs if
        // orderManager asked for one. The flag is cleared before loading so one request answers
        // one reload request.
        if (!hidden) {
            try {
                if (homeActivity == null) {
                    homeActivity = (HomeActivity) getActivity();
                }
                homeActivity.setToolbarTitle(DodoApplication.getInstance().ordersLabel);
                if (homeActivity.orderManager.needsReload) {
                    homeActivity.orderManager.needsReload = false;
                    loadOrders();
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (homeActivity == null) {
                        homeActivity = (HomeActivity) getActivity();
                    }
                    SessionManager.redirectIfNoUserData(homeActivity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up button acts like the back key.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onMyTabClick(int position) {
        // Builds the analytics label from the tab index: 0 gives "Orders Screen_Ongoing", 1 gives
        // "Orders Screen_Past", and any other value (e.g. 2) gives "Orders Screen_Upcoming".
        String text = "Orders Screen_";
        text += position == 1 ? "Past" : position == 0 ? "Ongoing" : "Upcoming";
        AnalyticsLogger.trackValues(text, "", "");
    }


    @Override
    public void onPageSelected(int position) {

    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<String> mTabs;

        public TabPagerAdapter(FragmentManager fm, List<String> tabs) {
            super(fm);
            mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a fresh OrderListFragment told its tab through "category_position".
            // FragmentPagerAdapter calls this only when no fragment is cached under that
            // position's tag.
            Fragment fragment = new OrderListFragment();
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

        // Forces the pages to be recreated whenever the data set changes
        @Override
        public int getItemPosition(final Object object) {
            return POSITION_NONE;
        }
    }


    public void loadOrders() {
        new GetTasksApi(homeActivity, new GetTasksApi.GetTasksCallback() {
            @Override
            public void onSuccess(GetTasksOrderModel model) {
                // Each list is cleared and refilled rather than appended to, so the pages see only
                // the latest response. The totals from the server are stored separately from the
                // list contents.
                AppLogger.logDebug("Result", "completedOrder.totalCount = " + model.orderData.completedOrder.totalCount);
                homeActivity.orderManager.setOrderOnGoingTotalCount(model.orderData.onGoingOrders.totalCount);
                homeActivity.orderManager.setOrderHistoryTotalCount(model.orderData.completedOrder.totalCount);
                homeActivity.orderManager.setUpComingTotalCount(model.orderData.upComingOrder.totalCount);
                homeActivity.orderManager.ongoingOrders.clear();
                homeActivity.orderManager.pastOrders.clear();
                homeActivity.orderManager.upcomingOrders.clear();
                homeActivity.orderManager.ongoingOrders.addAll(model.orderData.onGoingOrders.data);
                homeActivity.orderManager.pastOrders.addAll(model.orderData.completedOrder.data);
                homeActivity.orderManager.upcomingOrders.addAll(model.orderData.upComingOrder.data);
                // The false flag takes the refresh path in showError, not the dialog.
                showError("No transactions currently", false);
            }

            @Override
            public void onFailure() {
                showError("No transactions currently", true);
            }

            @Override
            public void onRetry() {
                // The API's retry request repeats the whole load with the same GetTaskes.
                loadOrders();
            }
        }).getTasks(true, getTaskes);
    }


    /**
     * Despite the name, errorOccurred false is the normal refresh after a successful load; true
     * shows a retry/cancel dialog.
     */
    public void showError(String msg, final boolean errorOccurred) {
        AppLogger.logInfo("errorOccurred", "errorOccurred = " + errorOccurred);
        if (errorOccurred) {
            // Without an attached activity the dialog cannot be built, so nothing is shown and
            // transactions is left as is.
            if (getActivity() == null) {
                return;
            }
            AlertDialogBuilder.create(getActivity())
                    .setMessage(msg)
                    .setNegativeButton(getActivity().getString(R.string.cancel))
                    .setPositiveButton(getActivity().getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            loadOrders();
                        }

                        @Override
                        public void onCancel() {
                            getActivity().onBackPressed();
                        }
                    })
                    .show();
            homeActivity.orderManager.transactions.clear();
        } else {
            AppLogger.logDebug(TAG, "transactionInfoList.size() = " + homeActivity.orderManager.pastOrders.size());
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page so each one
            // reads the refilled lists.
            viewPager.getAdapter().notifyDataSetChanged();
            try {
                // The tab is only moved when orderManager.currentTab is 0. The first non-empty
                // list in the order ongoing, past, upcoming wins. Example: no ongoing orders and 3
                // past orders gives tab 1. A current tab of 1 or 2 is kept, and with all lists
                // empty it stays 0.
                if (homeActivity.orderManager.currentTab == 0 && homeActivity.orderManager.ongoingOrders != null &&
                        homeActivity.orderManager.ongoingOrders.size() > 0) {
                    homeActivity.orderManager.currentTab = 0;
                } else if (homeActivity.orderManager.currentTab == 0 && homeActivity.orderManager.pastOrders != null &&
                        homeActivity.orderManager.pastOrders.size() > 0) {
                    homeActivity.orderManager.currentTab = 1;
                } else if (homeActivity.orderManager.currentTab == 0 && homeActivity.orderManager.upcomingOrders != null &&
                        homeActivity.orderManager.upcomingOrders.size() > 0) {
                    homeActivity.orderManager.currentTab = 2;
                }
            } catch (Exception e) {
                // Any failure during the choice falls back to the first tab.
                e.printStackTrace();
                homeActivity.orderManager.currentTab = 0;
            }
            viewPager.setCurrentItem(homeActivity.orderManager.currentTab);
        }
    }

    @Subscribe
    public void loadMore(Switch activeSwitch) {
        if (activeSwitch.on) {
            loadOrders();
        }
    }


    public void attachHideKeyboard(View view) {
        // Every view except an EditText gets the listener, so touching a text field does not close
        // its own keyboard. Returning false lets the touch continue to the view's normal handling.
        // A null current focus makes the lookup throw, and that case is silently ignored.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        InputMethodManager imm = (InputMethodManager) homeActivity.
                                getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(homeActivity.getCurrentFocus().
                                getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    return false;
                }
            });
        }

        // Recursion covers nested layouts at any depth; EditTexts inside groups are still skipped
        // by the check above.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachHideKeyboard(innerView);
            }
        }
    }

    public void refreshTabs() {
        // Loops over the pager's current child views and finds each page by FragmentPagerAdapter's
        // tag form, "android:switcher:" plus the pager id and the position. A page that is not
        // found is skipped. notifyDataSetChanged runs on every pass, and a failed cast or refresh
        // is printed and the loop goes on.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            try {
                Fragment viewPagerFragment =
                        getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);

                if (viewPagerFragment != null) {
                    ((OrderListFragment) viewPagerFragment).refreshOrders();
                }
                mPagerdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
