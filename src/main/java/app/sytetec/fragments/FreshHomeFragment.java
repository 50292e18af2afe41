/*
 * Loads the vendor's fresh orders from the server and shows them in a ViewPager with sliding tabs,
 * with one FreshListFragment page for each title in the menus_screen_titles array. Each load goes
 * through loadCatalog with the access token, store id "1" and vendor id. A successful response is
 * saved in SessionStore and the pager is rebuilt, and each page reads its orders from that store
 * when its view is made. A date picked from the date label is kept in formatted and formattedData
 * and is sent as delivery_date by the delayed reload and each time the fragment is shown again.
 */
package app.sytetec.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.dialogs.DatePickerFragment;
import app.sytetec.retrofit.model.FreshCatalogModel;
import app.sytetec.session.SessionManager;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.widgets.slidingtabs.SlidingTabLayout;

import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Acts as its own listener for page changes, tab clicks and the date label click. Only the date
 * label click does any work.
 */
public class FreshHomeFragment extends AbstractDodoFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SlidingTabLayout.OnTabClickListener {

    private static final String TAG = FreshHomeFragment.class.getSimpleName();

    private View rootView;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager viewPager;
    private FreshPagerAdapter mPagerdapter;
    private HomeActivity homeActivity;
    private LinearLayout filterLayout;
    /**
     * Reset to the current time on each date label click, so the picker always opens on today.
     * dateSetListener then sets it to the chosen day.
     */
    private Calendar now;
    private TextView tvSelectDate;
    /**
     * Text of the date label. It holds the literal "Select date" until a day is picked, and
     * onHiddenChanged compares against that text to tell whether a date was chosen.
     */
    private String formattedData = "Select date";
    /**
     * Date in yyyy-MM-dd form that is sent as delivery_date. It stays empty until the first pick.
     */
    private String formatted = "";
    private Bus mBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fresh_home, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBus is assigned in onViewCreated, which runs before onStart. Registering here pairs
        // with the unregister in onStop, so the fragment gets bus events only while started.
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a HomeActivity; the cast throws ClassCastException otherwise. The event
        // bus and toolbar title both come from it.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().fatafatOrdersLabel);
        mBus = homeActivity.getEventBus();
        filterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(getActivity().getResources(), R.layout.tab_item_transaction_category, R.id.textView, R.id.imageView);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.red));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setOnPageChangeListener(this);
        mSlidingTabLayout.setOnMyTabClickListener(this);
        mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.colorPrimary));
        tvSelectDate = (TextView) view.findViewById(R.id.select_date);
        tvSelectDate.setOnClickListener(this);
        // The first load sends no delivery_date, because no date can have been picked yet.
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("access_token", AppSession.currentSession.getAccessToken());
        body.put("store_id", "1");
        body.put("vendor_id", AppSession.currentSession.vendorId+"");
        loadCatalog(body, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the catalog is reloaded so the pages reflect the
        // latest data.
        if (!hidden) {
            try {
                homeActivity.setToolbarTitle(DodoApplication.getInstance().fatafatOrdersLabel);
                // If the session has been cleared, SessionManager is asked to load the user data
                // before currentSession is read below.
                if (AppSession.currentSession == null) {
                    SessionManager.loadUserData(homeActivity);
                }
                HashMap<String, String> body = new HashMap<String, String>();
                body.put("access_token", AppSession.currentSession.getAccessToken());
                body.put("store_id", "1");
                body.put("vendor_id", AppSession.currentSession.vendorId+"");
                // delivery_date is added only when a date was picked. Both fields are set together
                // in onDateSet, so either check alone would show that a pick happened.
                if (!formattedData.equalsIgnoreCase("Select date") && !TextUtils.isEmpty(formatted))
                    body.put("delivery_date", formatted+"");
                loadCatalog(body, true);
                // Puts back the last picked date, or the "Select date" text if none was picked.
                tvSelectDate.setText(formattedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends body to the fresh catalog endpoint, with a loader shown when showLoader is true. Every
     * callback below, success or failure, dismisses the progress dialog, so the loader always
     * closes. Only onSuccess changes any state.
     */
    private void loadCatalog(final HashMap<String, String> body, boolean showLoader) {
        new ApiRequest<FreshCatalogModel>(homeActivity).setShowLoader(showLoader).setCancelInApi(false).setPutAccessToken(true)
                .loadData(body, ApiEndpoint.FRESH_CATALOG_API, new ApiCallback<FreshCatalogModel>() {
                    @Override
                    public boolean hasNetwork() {
                        DialogUtils.dismissProgressDialog();
                        return false;
                    }

                    @Override
                    public boolean handleException(Exception e) {
                        DialogUtils.dismissProgressDialog();
                        return false;
                    }

                    @Override
                    public void onSuccess(FreshCatalogModel model, String rawJson, int statusCode) {
                        SessionStore.setFreshCatalogOrders(new ArrayList<FreshCatalogModel.Order>());
                        // The orders are stored before setupPager runs, so the pages created by
                        // the new adapter read this response in their onViewCreated.
                        SessionStore.setFreshCatalogOrders((ArrayList<FreshCatalogModel.Order>) model.getOrders());
                        setupPager(model);
                        DialogUtils.dismissProgressDialog();
                        // The date filter row is made visible only after a successful load.
                        filterLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean onFailure(FreshCatalogModel orderListModel, String rawJson, int statusCode) {
                        DialogUtils.dismissProgressDialog();
                        return false;
                    }

                    @Override
                    public boolean handleRetrofitError(RetrofitError error) {
                        DialogUtils.dismissProgressDialog();
                        return false;
                    }

                    @Override
                    public void hideLoading() {
                        DialogUtils.dismissProgressDialog();
                    }
                });
    }

    private void setupPager(FreshCatalogModel model) {
        try {
            // A new adapter is built on every successful load, and the page count equals the
            // number of titles in the array. Any exception, for example from getResources when the
            // fragment is detached, is printed and the old pager stays.
            mPagerdapter = new FreshPagerAdapter(getChildFragmentManager(), Arrays.asList(getResources().getStringArray(R.array.menus_screen_titles)));
            viewPager.setAdapter(mPagerdapter);
            mSlidingTabLayout.setViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_date:
                now = Calendar.getInstance();
                // Type 1 is passed through to the picker's arguments unchanged.
                showDatePicker(1);
                break;
        }
    }

    private void showDatePicker(int type) {
        showDatePickerDialog(type, now);
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker and Calendar.set both count months from zero, so the month passes through
            // as is.
            now.set(year, month, dayOfMonth);
            AppLogger.logDebug(TAG, "date = " + now.getTime().toString());
            // The same day is formatted twice: yyyy-MM-dd for the request, and day plus full month
            // name for the label.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM");
            formatted = simpleDateFormat.format(now.getTime());
            formattedData = dateFormat.format(now.getTime());
            // The reload and the label update run 300 ms after the pick, on the looper of the
            // thread that delivered onDateSet. formatted and formattedData are read when the
            // Runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final HashMap<String, String> body = new HashMap<String, String>();
                    body.put("access_token", AppSession.currentSession.getAccessToken());
                    body.put("store_id", "1");
                    body.put("vendor_id", AppSession.currentSession.vendorId+"");
                    body.put("delivery_date", formatted+"");
                    loadCatalog(body, true);
                    tvSelectDate.setText(formattedData);
                }
            }, 300);
        }
    };

    /**
     * Packs the calendar's date and time fields, the type and isPastDate=true into the picker's
     * arguments. The picker is wired to dateSetListener and shown through the activity's fragment
     * manager.
     */
    private void showDatePickerDialog(int type, Calendar calendar) {
        DatePickerFragment datePicker = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        bundle.putInt("month", calendar.get(Calendar.MONTH));
        bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        bundle.putInt("hourOfDay", calendar.get(Calendar.HOUR_OF_DAY));
        bundle.putInt("minute", calendar.get(Calendar.MINUTE));
        bundle.putInt("type", type);
        bundle.putBoolean("isPastDate", true);
        datePicker.setArguments(bundle);
        datePicker.setDateSetListener(dateSetListener);
        datePicker.show(getActivity().getSupportFragmentManager(), "Date Picker");
    }

    @Override
    public void onMyTabClick(int position) {
    }

    public class FreshPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private final List<String> mTabs;

        public FreshPagerAdapter(FragmentManager fm, List<String> tabs) {
            super(fm);
            mTabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is passed to the page, where position 0 selects the first status set
            // and any other position the second.
            return FreshListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position);
        }

        // -2 (POSITION_NONE) makes the pager recreate its pages whenever the data changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }
}
