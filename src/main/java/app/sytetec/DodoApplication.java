/*
 * Sets up process-wide services once when the app starts, then serves as a shared hub for the rest
 * of the code. onCreate starts the analytics, crash-reporting, deep-link, storage and font
 * libraries, picks the API server from a stored preference, rebuilds the API client when the
 * environment changes, and publishes the instance through static getters. It keeps an in-memory
 * registry of UI listeners keyed by interface class, which presenters join and which is handed out
 * as read-only views. It also holds a main-thread Handler and lazily made bus, CleverTap and
 * analytics helpers; the static getters return null or throw until onCreate has run.
 */
package app.sytetec;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import app.sytetec.analytics.AnalyticsEvents;
import app.sytetec.analytics.AnalyticsTrackers;
import app.sytetec.config.AppConfig;
import app.sytetec.config.Environment2;
import app.sytetec.recentemail.AppDatabase;
import app.sytetec.recentemail.BaseView;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.utils.NavigationManager;
import app.sytetec.utils.PreferenceHelper;
import app.sytetec.utils.SharedPreferenceHelper;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;

import io.branch.referral.Branch;
import io.paperdb.Paper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class DodoApplication extends Application {
    /**
     * Key under which pushCleverTapEvent stores the send time in each event's properties,
     * replacing any caller value already under that key.
     */
    String timingKey = "timing";

    /**
     * Application context set in onCreate; getStaticContext throws a RuntimeException when called
     * before that.
     */
    private static Context sStaticContext;

    private Branch branch;
    /**
     * Created in onCreate on the main looper; volatile so threads other than the one that set it
     * read the new reference.
     */
    public static volatile Handler mainHandler;

    /**
     * Null until setHomeActivity is called and again after onSplashLaunched, so callers of
     * getHomeActivity must check for null.
     */
    private HomeActivity homeActivity;
    private AnalyticsEvents cleverTapUtils;
    private com.clevertap.android.sdk.CleverTapAPI cleverTap;

    private final NavigationManager navigationManager = new NavigationManager();

    public NavigationManager getNavigationManager() {
        return navigationManager;
    }

    /**
     * The launcher screen opened: no Home screen is in front until it reaches onResume again.
     */
    public void onSplashLaunched() {
        homeActivity = null;
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the app's secondary dex files; this has to run here, before onCreate and before
        // any class outside the main dex file is used, or those classes could fail to load.
        android.support.multidex.MultiDex.install(this);
    }

    public static Context getStaticContext() {
        if (sStaticContext == null) {
            throw new RuntimeException("No static context instance");
        }
        return sStaticContext;
    }

    private com.squareup.otto.Bus mBus;
    public String placeOrderLabel = "PLACE ORDER";
    public String menusOrdersLabel = "MENUS ORDERS";
    public String webLabel = "WEB";
    public String ongoingOrdersLabel = "ONGOING ORDERS";
    public String ordersLabel = "ORDERS";
    public String walletLabel = "WALLET";
    public String supportLabel = "SUPPORT";
    public String rateCardLabel = "RATE CARD";
    public String orderInvoiceLabel = "ORDER INVOICE";
    public String jugnooCashLabel = "JUGNOO CASH";
    public String paytmWalletLabel = "PAYTM WALLET";
    public String walletTransactionsLabel = "WALLET TRANSACTIONS";
    public String collectLaterLabel = "COLLECT LATER";
    public String collectViaPrefix = "COLLECT VIA ";
    public String locationLabel = "LOCATION";
    public String orderLabel = "ORDER";
    public String paymentReceivedLabel = "PAYMENT RECEIVED";
    public String paymentLabel = "PAYMENT";
    public String paymentViaPrefix = "PAYMENT VIA ";
    public String pickupDetailsLabel = "PICKUP DETAILS";
    public String selectLocationLabel = "SELECT LOCATION";
    public String accountDetailsLabel = "ACCOUNT DETAILS";
    public String settingsLabel = "SETTINGS";
    public String notificationsLabel = "NOTIFICATIONS";
    public String cancelOrderLabel = "CANCEL ORDER";
    public String businessToolsLabel = "BUSINESS TOOLS";
    public String circleLabel = "CIRCLE";
    public String settingsTabLabel = "SETTINGS";
    public String salesLabel = "SALES";
    public String newOrderLabel = "NEW ORDER";
    public String fatafatOrdersLabel = "Fatafat Orders";
    public String billingConfirmationLabel = "Billing Confirmation";
    public String addNewItemsLabel = "Add New Items";
    public String allCampaignsLabel = "All Campaigns";
    public String detailsLabel = "Details";
    public String boostListingLabel = "Boost Listing";

    private static DodoApplication mInstance;

    /**
     * Built with the no-argument constructor while the Application is created on the main thread,
     * so it is bound to the main looper and post and postDelayed run their work there.
     */
    private final Handler handler = new Handler();

    private final ExecutorService backgroundExecutor
            = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Background executor service");
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Maps each BaseView sub-interface to the listeners registered for it; each list is created on
     * first use by getOrCreateUiListeners.
     */
    private Map<Class<? extends BaseView>, Collection<? extends BaseView>> uiListeners =
            new HashMap<Class<? extends BaseView>, Collection<? extends BaseView>>();

    @Override
    public void onCreate() {
        // Registered before super.onCreate so the CleverTap lifecycle hooks are in place before
        // the first activity starts.
        com.clevertap.android.sdk.ActivityLifecycleCallback.register(this);
        super.onCreate();
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        // From here on getInstance and getStaticContext return this application; the SDK calls
        // above must not rely on them.
        mInstance = this;
        sStaticContext = this.getApplicationContext();
        mBus = new com.squareup.otto.Bus();
        // The application registers itself on the bus it creates here, so getBus only has to
        // create a bus when it is called before onCreate.
        mBus.register(this);
        uiListeners = new HashMap<>();
        // Paper storage must be initialised before any Paper read or write elsewhere in the app.
        Paper.init(getApplicationContext());
        if (getResources().getBoolean(R.bool.isTablet)) {
            // Tablets
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/MavenPro-Medium.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            );
        } else {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/MavenPro-Medium.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            );
        }
        // Runs after Paper and before the analytics setup, and before any activity starts, so the
        // API client already points at the stored server when the first screen makes a request.
        applyServerSelection();
        setDebugMode(true);
        disablePermanentMenuKey();

        mainHandler = new Handler(sStaticContext.getMainLooper());

        // The test or live Branch instance is chosen by the io.branch.sdk.TestMode manifest flag
        // that isBranchTestMode reads.
        if (!isBranchTestMode()) {
            // Branch object initialization
            Branch.getAutoInstance(this);
        } else {
            // Branch object initialization
            Branch.getAutoTestInstance(this);
        }
        Branch.getInstance(this);
        if (!isBranchTestMode()) {
            branch = Branch.getAutoInstance(this);
        } else {
            branch = Branch.getAutoTestInstance(this);
        }

        // Initialize Analytics Trackers
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.AnalyticsTarget.APP);
        // Creates the CleverTap instance eagerly; if creation throws, the field stays null and the
        // next getCleverTap call tries again.
        getCleverTap();
    }

    public AppDatabase getDatabase() {
        // Delegates to AppDatabase.getInstance on every call; no database reference is held in
        // this class.
        return AppDatabase.getInstance(this);
    }

    public com.squareup.otto.Bus getBus() {
        if (null == mBus) {
            mBus = new com.squareup.otto.Bus();
        }
        return mBus;
    }

    /**
     * Static, so callers without a Context can reach the application; null until onCreate runs.
     */
    public static synchronized DodoApplication getInstance() {
        return mInstance;
    }

    /**
     * Disable Permanent Hardware Menu key
     */
    private void disablePermanentMenuKey() {
        try {
            // Reflection sets the framework's private static sHasPermanentMenuKey flag to false,
            // so the platform treats the device as having no hardware menu key and shows the
            // overflow menu in the action bar; any failure, such as the field being absent, is
            // swallowed.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }
    }

    /**
     * Checks whether a Wi-Fi or mobile network connection is active.
     *
     * @return true if such a connection is active
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager manager
                    = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the active network's type is checked: Wi-Fi or mobile give true, any other type
            // falls through to false, and a missing network or any exception also gives false.
            NetworkInfo ni = manager.getActiveNetworkInfo();
            if (ni != null) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                    return true;
                if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
                    return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            return false;
        }
        return false;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void applyServerSelection() {
        Environment2 configMode;

        // With nothing stored, the default server URL from AppConfig is used.
        String serverSelected = PreferenceHelper.getInstance(this).getString("serverSelected", AppConfig.getDefaultServerUrl());
        // The comparison ignores case, and the live and legacy URLs both select LIVE.
        if (serverSelected.equalsIgnoreCase(AppConfig.getLiveServerUrl())
                || serverSelected.equalsIgnoreCase(AppConfig.getLegacyServerUrl())) {
            configMode = Environment2.LIVE;
        } else if (serverSelected.equalsIgnoreCase(AppConfig.getDevServerUrl())) {
            configMode = Environment2.DEV;
        } else if (serverSelected.equalsIgnoreCase(AppConfig.getDev1ServerUrl())) {
            configMode = Environment2.DEV_1;
        } else {
            // Any other stored string is treated as a custom server and copied into
            // AppConfig.customUrl.
            configMode = Environment2.CUSTOM;
            AppConfig.customUrl = serverSelected;
        }

        // The API client is reset only when the mode changes; switching from one custom URL to
        // another keeps the mode CUSTOM and skips this reset.
        if (configMode != AppConfig.getConfigMode()) {
            ApiClient.resetClient();
        }
        AppConfig.setConfigMode(configMode);

        // Writes back the URL AppConfig now reports, so the preference matches the active
        // configuration on the next start.
        PreferenceHelper.getInstance(DodoApplication.this).putString("serverSelected", AppConfig.getServerUrl());

        ApiClient.initBaseUrl();
        ApiClient.initClient();
    }

    /**
     * Get the push registration ID
     *
     * @return Registration ID of the session
     */
    public String getDeviceToken() {
        // A stored registration id wins. Only an empty one falls back to the Firebase token, and
        // the literal "not_found" is returned when that token is null; neither fallback result is
        // stored.
        String regId = SharedPreferenceHelper.getString(R.string.pref_registration_id);
        if (regId.isEmpty()) {
            regId = FirebaseInstanceId.getInstance().getToken();
            if (regId == null) {
                regId = "not_found";
            }
        }
        return regId;
    }

    private boolean isBranchTestMode() {
        boolean testMode = false;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // Reads the boolean manifest meta-data io.branch.sdk.TestMode, which is false when
                // absent or when the package lookup fails.
                testMode = ai.metaData.getBoolean("io.branch.sdk.TestMode", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return testMode;
    }


    /**
     * Synchronized on the application, so concurrent callers pass through this getter one at a
     * time.
     */
    synchronized public Tracker getTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.AnalyticsTarget.APP);
    }

    /***
     * Tracking screen view
     *
     * @param screenName name of the screen being viewed
     */
    public void sendScreenView(final String screenName) {
        Tracker t = getTracker();

        t.enableAdvertisingIdCollection(true);

        // The screen name stays set on the shared tracker, so later hits from this tracker carry
        // it too.
        t.setScreenName(screenName);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Sends queued hits now rather than waiting for the next dispatch period.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /***
     * Tracking event
     *
     * @param category event category
     * @param action   action of the event
     * @param label    label
     */
    public void sendEvent(String category, String action, String label) {
        Tracker t = getTracker();

        // Build and send an Event.
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(label)) {
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        } else if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action)) {
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        } else {
            t.send(new HitBuilders.EventBuilder().setCategory(category).build());
        }
    }

    private <T extends BaseView> Collection<T> getOrCreateUiListeners(Class<T> clazz) {
        // Unchecked cast; it holds because addUiListener only stores T instances in the list keyed
        // by Class<T>.
        Collection<T> listeners = (Collection<T>) uiListeners.get(clazz);
        if (null == listeners) {
            listeners = new ArrayList<T>();
            uiListeners.put(clazz, listeners);
        }
        return listeners;
    }

    /**
     * Retrieve list of registered listeners for a specific interface.
     *
     * @param clazz The UI listener interface for which registered listeners should be
     *              retrieved.
     * @return A read-only collection of registered listeners.
     */
    public <T extends BaseView> Collection<T> getUiListeners(Class<T> clazz) {
        // The returned view is backed by the live list, so later add and remove calls show through
        // it.
        return Collections.unmodifiableCollection(getOrCreateUiListeners(clazz));
    }

    /*
     * Registers a new listener for the UI interface specified.
     */
    public <T extends BaseView> void addUiListener(Class<T> uiCallbackInterface,
                                                   T listener) {
        // There is no duplicate check: adding the same listener twice makes it appear twice.
        getOrCreateUiListeners(uiCallbackInterface).add(listener);
    }

    /*
     * Removes a registration of a listener for the UI interface specified.
     */
    public <T extends BaseView> void removeUiListener(Class<T> uiCallbackInterface,
                                                      T listener) {
        // Removes one occurrence and ignores an unknown listener, but an empty list is still
        // created for the class.
        getOrCreateUiListeners(uiCallbackInterface).remove(listener);
    }

    /**
     * Execute code on the UI thread.
     */
    public void post(Runnable action) {
        handler.post(action);
    }

    /**
     * Execute code on the UI thread after a delay.
     *
     * @param delayMs The amount of milliseconds to delay the execution of {@code action}.
     */
    public void postDelayed(Runnable action, long delayMs) {
        handler.postDelayed(action, delayMs);
    }

    /**
     * Clever-Tap
     */
    public AnalyticsEvents getCleverTapHelper() {
        if (cleverTapUtils == null) {
            cleverTapUtils = new AnalyticsEvents();
        }
        return this.cleverTapUtils;
    }

    public com.clevertap.android.sdk.CleverTapAPI getCleverTap() {
        if (cleverTap == null) {
            try {
                // Errors are swallowed, so this returns null when CleverTap cannot be created;
                // callers must handle null.
                cleverTap = com.clevertap.android.sdk.CleverTapAPI.getInstance(getApplicationContext());
            } catch (CleverTapMetaDataNotFoundException t) {
                // ignored
            } catch (CleverTapPermissionsNotSatisfied e) {
                // ignored
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return cleverTap;
    }

    public void updateLastLocation() {
        try {
            // Reads CleverTap's current location and sets it back on the same instance; a null
            // CleverTap instance ends in the catch below.
            Location loc = getCleverTap().getLocation();
            getCleverTap().setLocation(loc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushCleverTapEvent(String eventName, HashMap<String, Object> eventProps) {
        // A null map is replaced, but a caller's own map is changed in place by the timing entry.
        if (eventProps == null) eventProps = new HashMap<>();
        try {
            eventProps.put(timingKey, new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.clevertap.android.sdk.CleverTapAPI ct = getCleverTap();
        // Without a CleverTap instance the event is dropped with no error.
        if (ct != null) {
            ct.event.push(eventName, eventProps);
        }
    }
}
