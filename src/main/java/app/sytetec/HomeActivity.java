/*
 * Hosts the app's main screen: one content frame whose fragments are swapped by the drawer menu,
 * deep links, pushes and back presses, with a toolbar whose icon switches between the drawer
 * hamburger and a back arrow. onCreate loads the saved user response from shared preferences,
 * builds the user attribute list and views, then routes once to a start screen. It picks that
 * screen from one-shot flags in AppSession that it clears as it consumes them. Fragments are found
 * again only through fixed tag strings, and the drawer's accept-orders switch is confirmed, sent
 * through ActivationApi and saved back to preferences. The event bus is live only between onStart
 * and onStop, and a local reorder receiver is live from onCreate to onDestroy.
 */
package app.sytetec;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.address.OrderController;
import app.sytetec.address.WalletNavigator;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.analytics.AnalyticsConstants;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.apis.ActivationApi;
import app.sytetec.apis.MenuOrderApi;
import app.sytetec.apis.PaytmBalanceApi;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.fragment.DeliveryFragment;
import app.sytetec.circle.fragment.DineInFragment;
import app.sytetec.circle.fragment.OrderFragment;
import app.sytetec.circle.fragment.SalesFragment;
import app.sytetec.circle.fragment.SettingsFragment;
import app.sytetec.circle.fragment.TakeAwayFragment;
import app.sytetec.circle.fragmentLandscape.AddOrderFragment;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.dialogs.MenuDetailDialog;
import app.sytetec.dialogs.MenuDispatchDialog;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.fragments.AddAddressFragment;
import app.sytetec.fragments.BusinessToolFragment;
import app.sytetec.fragments.DrawerMenuController;
import app.sytetec.fragments.FreshAddItemsFragment;
import app.sytetec.fragments.FreshHomeFragment;
import app.sytetec.fragments.FreshLiveInventory;
import app.sytetec.fragments.HomeFragment;
import app.sytetec.fragments.InvoiceFragment;
import app.sytetec.fragments.MenusDetailsFragment;
import app.sytetec.fragments.MenusInvoiceFragment;
import app.sytetec.fragments.MenusPagerFragment;
import app.sytetec.fragments.NotificationFragment;
import app.sytetec.fragments.RateFragment;
import app.sytetec.fragments.RestaurantItemManagement;
import app.sytetec.fragments.RestaurantProfileFragment;
import app.sytetec.fragments.SupportFragment;
import app.sytetec.fragments.UserConfigSettingFragment;
import app.sytetec.fragments.UserProfileFragment;
import app.sytetec.fragments.WebFragment;
import app.sytetec.gcm.AudioPlay;
import app.sytetec.gcm.MyFirebaseMessagingService;
import app.sytetec.models.DeliveryDataModel;
import app.sytetec.models.UserConfigModel;
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.retrofit.model.SavedContact;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.state.FlagPair;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.AppUtils2;
import app.sytetec.utils.DefaultLocation;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.utils.VendorDataParser;
import app.sytetec.wallet.WalletPage;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivevik.FuguConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fragments and the drawer call back into this activity through the listener interfaces it
 * implements. Drawer clicks arrive as integer action codes in onMenuItemSelected, and
 * handleDeepLink and handleHomeAction turn their own codes into those actions or into order loads.
 */
public class HomeActivity extends AbstractDodoActivity implements DeliveryFragment.OnDeliveryInteractionListener, DineInFragment.DineInFragmentListener, OrderFragment.OrderFragmentListener, SalesFragment.OnSalesInteractionListener, TakeAwayFragment.OnTakeAwayInteractionListener, AddOrderFragment.OnFragmentInteractionListener, DrawerMenuController.MenuClickListener,ActivityListener {

    private static final String TAG = "HomeActivity";

    protected Bus eventBus;
    /**
     * Built in onCreate before any launch routing runs, because several routes call loadOrders on
     * it straight away; getOrderManager rebuilds it if it is ever null.
     */
    public OrderController orderManager;
    public WalletNavigator walletManager;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private Toolbar toolbar;
    /**
     * Owns the drawer menu; the activity calls it back to reload the menu after a bus event and to
     * reset the accept-orders switch to the stored state.
     */
    private DrawerMenuController menubar;

    private Gson gson;
    private Intent intent;

    /**
     * Stays null until set; setting it also resets the driver selection on the home fragment when
     * that fragment is added.
     */
    private Integer vehicleSelected;
    private Integer weightSelected;

    /**
     * Loaded from preferences in onCreate and written back by saveUserDataToPrefs. The menu,
     * dialog, back-press and activation paths read getUserResponse().getData() without a null
     * check, so they expect a parsed value to exist.
     */
    private VerifyResponse response;
    private SavedContact savedContact;


    public ArrayList<DeliveryDataModel> deliveryDataList = new ArrayList<>();
    public String deliveryCode;
    public Dialog dialog;


    public String pendingSupportTitle = "";
    public int pendingIndex = 0;

    public int pendingOrderId = 0;
    public String pendingOrderDate;

    /**
     * False by default. lockDrawerForManagement sets it, and onBackPressed reads and clears it at
     * back-stack depth 1.
     */
    public boolean awaitingManagementExit;

    public boolean isDrawerLocked = false;
    public boolean isMenuRefreshing = false;

    public ArrayList<MenuOrderResponse.PastOrder> activeOrders = new ArrayList<>();
    public ArrayList<MenuOrderResponse.PastOrder> pastOrders = new ArrayList<>();
    public ArrayList<MenuOrderResponse.PastOrder> upcomingOrders = new ArrayList<>();

    private int menuActiveTotalCount = 0;
    private int menuPastTotalCount = 0;


    /**
     * Set from each successful single-order fetch before the detail dialog opens. handleOrderPush
     * clears it when the open detail screen shows the pushed order.
     */
    public MenuOrderResponse.PastOrder selectedPastOrder;
    public double selectedLatitude = 0.0;
    public double selectedLongitude = 0.0;
    public String selectedAddressText = "";
    public String selectedStreetAddress = "";
    public String selectedLocality = "";


    public String selectedCity;
    public int addedDeliveryType = 0;
    public int defaultMenuIndex = 1;

    /**
     * Arms the press-twice-to-exit rule; confirmExitApp sets it and a delayed task clears it 2000
     * ms later.
     */
    private boolean doubleBackToExitPressedOnce = false;
    public boolean isOrderPending = false;
    public boolean isAddressSelected = false;
    public boolean setpinToMyLocation = true;
    public boolean isWebOpened = false;

    public int lastDeepLinkIndex = -1;
    /**
     * Copied from AppSession.deepLinkOrderId before a single-order fetch or menu open, so
     * fetchSingleOrder sends whatever id was copied last.
     */
    public int currentOrderId = 0;
    public boolean isRefreshingOrders = false;

    private int isApplicableOnDelivery = 0;
    private int isApplicableOnDeliverySelected = 0;
    private String applicableOnDeliveryText = "";
    private String deliveryText = "";
    private String deliveryKeyText = "";
    public boolean isHomeVisible = true;
    public boolean isMenuVisible = false;

    /**
     * Used once in onCreate to handle a notification bundle stored in AppSession.
     */
    private com.brivevik.FuguNotificationConfig fuguNotificationConfig = new com.brivevik.FuguNotificationConfig();

    /**
     * Created on the first balance check and reused, so later checks keep the first listener.
     */
    private PaytmBalanceApi apiPaytmCheckBalance = null;
    private String fragName = "Refresh";

    /**
     * Kept in a field, not a local, so the delayed task reads it 1000 ms later. A second broadcast
     * inside that window overwrites it, and both pending tasks then apply the newer payload.
     */
    private String message = "";
    /**
     * Registered in onCreate for the local "dodo-reorder-broadcast" action and unregistered in
     * onDestroy. The home fragment is shown at 300 ms and the reorder applied at 1000 ms, so the
     * fragment can be found by its tag by then. The try only guards the posting; both tasks run
     * later, outside it.
     */
    private BroadcastReceiver mOrderRecreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                message = intent.getStringExtra("orderDetails");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHomeFragment();
                    }
                }, 300);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHomeFragment().applyReorder(message);
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Filled by setupUserConfigs, which appends and never clears, so each call adds a full new set
     * of entries.
     */
    public ArrayList<UserConfigModel> userConfigs = new ArrayList<>();
    public boolean pendingOrderOpen = true;


    public static AppUtils2 sharedHelper;

    /**
     * The toolbar and drawer must be found before setupUI walks the drawer's view tree and before
     * the drawer controller is given the drawer.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, DodoApplication.getInstance().placeOrderLabel);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupUI(drawer);
        menubar = new DrawerMenuController(this, drawer, this);
        // setupDrawerToggle also installs the back-stack listener, so it must run after the toolbar and
        // drawer are found.
        setupDrawerToggle();
    }

    /**
     * Does nothing when no toolbar was found. It unlocks the drawer, points the navigation icon at
     * opening the drawer, and adds a back-stack listener. Every call adds another listener, and
     * all of them apply the same state, so repeat calls reach the same result.
     */
    public void setupDrawerToggle() {
        if (toolbar != null) {
            toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            toggle.syncState();
            drawer.setDrawerListener(toggle);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toggle.syncState();
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    // The first fragment counts as depth 1, so only a screen stacked on it gets
                    // the arrow. Example: home alone gives depth 1 and the hamburger with the
                    // drawer unlocked; pushing support gives depth 2, locks the drawer closed and
                    // makes the icon call onBackPressed.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        //show back button
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                    } else {
                        //show hamburger
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        toggle.syncState();
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                drawer.openDrawer(Gravity.START);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Writes into a TextView inside the toolbar layout, so initViews must have run first.
     */
    public void setToolbarTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.tv_toolbar_name)).setText(title);
    }


    public int getMenuActiveTotalCount() {
        return menuActiveTotalCount;
    }

    public void setMenuActiveTotalCount(int menuActiveTotalCount) {
        this.menuActiveTotalCount = menuActiveTotalCount;
    }

    public int getMenuPastTotalCount() {
        return menuPastTotalCount;
    }

    public void setMenuPastTotalCount(int menuPastTotalCount) {
        this.menuPastTotalCount = menuPastTotalCount;
    }

    public String getDeliveryKeyText() {
        return deliveryKeyText;
    }

    public void setDeliveryKeyText(String deliveryKeyText) {
        this.deliveryKeyText = deliveryKeyText;
    }

    public String getDeliveryText() {
        return deliveryText;
    }

    public void setDeliveryText(String deliveryText) {
        this.deliveryText = deliveryText;

    }

    public int getApplicableOnDelivery() {
        return isApplicableOnDelivery;
    }

    public void setApplicableOnDelivery(int applicableOnDelivery) {
        this.isApplicableOnDelivery = applicableOnDelivery;
    }

    public void setApplicableOnDeliveryText(String applicableOnDeliveryText) {
        this.applicableOnDeliveryText = applicableOnDeliveryText;
    }

    public Integer getVehicleSelected() {
        return vehicleSelected;
    }

    /**
     * Also clears the home fragment's driver choice, so a new vehicle never keeps a driver picked
     * for the old one.
     */
    public void setVehicleSelected(Integer vehicleSelected) {
        this.vehicleSelected = vehicleSelected;
        refreshHomeFragment();
    }

    /**
     * Does nothing when no fragment is tagged "place_order".
     */
    private void refreshHomeFragment() {
        if (getHomeFragment() != null) {
            getHomeFragment().resetDriverSelection(true);
        }
    }

    public Integer getWeightSelected() {
        return weightSelected;
    }

    public void setWeightSelected(Integer weightSelected) {
        this.weightSelected = weightSelected;
    }

    public VerifyResponse getUserResponse() {
        return response;
    }

    public void setUserResponse(VerifyResponse response) {
        this.response = response;
    }

    public SavedContact getSavedContact() {
        return savedContact;
    }

    public void setSavedContact(SavedContact savedContact) {
        this.savedContact = savedContact;
    }

    /**
     * Starts the AudioPlay service with type 2 after 5000 ms. On Android O and later it must use
     * startForegroundService, and the service then has to call startForeground soon after. The try
     * covers only the posting, not the delayed start.
     */
    public void startAudioPlayService() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent mServiceIntent = new Intent(HomeActivity.this, AudioPlay.class);
                    mServiceIntent.putExtra("type", 2);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(mServiceIntent);
                    } else {
                        startService(mServiceIntent);
                    }
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the stored JSON and replaces the response with Gson's parse. On malformed JSON the
     * exception is logged and the previous response, null on first launch, stays.
     */
    public void loadUserDataFromPrefs() {
        try {
            String userInfo = SharedPreferenceHelper.getString(R.string.pref_user_data);
            setUserResponse(new Gson().fromJson(userInfo, VerifyResponse.class));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the whole current response and overwrites the stored copy, so any in-memory
     * change to it is kept across launches.
     */
    public void saveUserDataToPrefs() {
        String newReservationInfo = new Gson().toJson(getUserResponse(), VerifyResponse.class);
        AppLogger.logDebug("userDataInfo", "userDataInfo saved");
        SharedPreferenceHelper.putString(R.string.pref_user_data, newReservationInfo);
    }

    /**
     * Lazily recreates the controller with the current bus, so callers never get null even if the
     * field was cleared.
     */
    public OrderController getOrderManager() {
        if (orderManager == null) {
            orderManager = new OrderController(this, eventBus);
        }
        return orderManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus must be fetched before the order controller, which takes it in its constructor.
        setContentView(R.layout.content_home);
        eventBus = ((DodoApplication) getApplication()).getBus();
        walletManager = new WalletNavigator(this);
        orderManager = new OrderController(HomeActivity.this, eventBus);

        // The user response must be loaded before setupUserConfigs and the launch routing below,
        // which both read it.
        loadUserDataFromPrefs();
        setupUserConfigs();
        initViews();
        setupPaytmBalanceCheck();
        // The stored notification bundle is handled once, then cleared so a later onCreate does
        // not replay it.
        if (AppSession.getFuguBundle() != null) {
            fuguNotificationConfig.handleNotification(this, AppSession.getFuguBundle());
            AppSession.setFuguBundle(null);
        }

        // Only the first matching branch runs, in this order: pending push, deep link, pending
        // home action, order push, then the last offering used. Each flag is cleared as it is
        // consumed, so the route runs only once per launch.
        if (AppSession.hasPendingPush && AppSession.pendingPushType > 0) {
            AppSession.hasPendingPush = false;
            if (AppSession.pendingPushSubtype == 1) {
                orderManager.loadOrders(5, AppSession.pendingPushType, -1);
            } else {
                orderManager.loadOrders(5, AppSession.pendingPushType, -1);
            }

        } else if (AppSession.hasDeepLink) {
            AppSession.hasDeepLink = false;
            AppLogger.logDebug("orderId", "deepLinkPushIndex menuOrderId = " + AppSession.deepLinkOrderId);
            currentOrderId = AppSession.deepLinkOrderId;
            handleDeepLink(AppSession.deepLinkIndex, currentOrderId);

        } else if (AppSession.pendingActionIndex != -1) {
            handleHomeAction(AppSession.pendingActionIndex, AppSession.pendingActionValue);
            AppSession.pendingActionIndex = -1;
        } else if (AppSession.hasOrderPush && AppSession.deepLinkOrderId > 0) {
            AppSession.hasOrderPush = false;
            currentOrderId = AppSession.deepLinkOrderId;
            openDefaultMenu();
        } else if (SharedPreferenceHelper.getIntOrDefault(R.string.pref_last_opened_offering, 0) == 0) {
            openHomeFragment();
        } else if (getUserResponse().getData().getIsMenuEnabled() != null && getUserResponse().getData().getIsMenuEnabled() == 1) {
            openMenuFragment();
        } else {
            openHomeFragment();
        }


        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOrderRecreateReceiver,
                new IntentFilter("dodo-reorder-broadcast"));


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        MyFirebaseMessagingService.initialize(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this the application's current home activity while resumed; onPause and onDestroy
        // clear it.
        DodoApplication.getInstance().setHomeActivity(this);
        // May start the splash screen and finish this activity when no session can be rebuilt.
        redirectIfUserDataMissing(this);
        // Catches order pushes that arrive while the activity already exists, which onCreate's
        // routing never sees.
        if (AppSession.hasOrderPush) {
            AppSession.hasOrderPush = false;
            currentOrderId = AppSession.deepLinkOrderId;
            openDefaultMenu();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DodoApplication.getInstance().setHomeActivity(null);
    }

    /**
     * Action codes: 0 repeats the offering choice made in onCreate; 1, 2 and 3 load orders with
     * types 2, 1 and 8; 4 opens the wallet; 5 opens support after 1000 ms; 6 loads type 5 for the
     * given order id. Any other code does nothing.
     */
    private void handleHomeAction(int actionType, int menuOrderId) {
        switch (actionType) {
            case 0:
                if (SharedPreferenceHelper.getIntOrDefault(R.string.pref_last_opened_offering, 0) == 0) {
                    openHomeFragment();
                } else {
                    if (getUserResponse().getData().getIsMenuEnabled() != null && getUserResponse().getData().getIsMenuEnabled() == 1) {
                        openMenuFragment();
                    } else {
                        openHomeFragment();
                    }
                }
                break;
            case 1:
                orderManager.loadOrders(2, -1, -1);
                break;
            case 2:
                orderManager.loadOrders(1, -1, -1);
                break;
            case 3:
                orderManager.loadOrders(8, -1, -1);
                break;
            case 4:
                walletManager.openWalletPage(WalletPage.WALLET.getOrdinal(), 0.0);
                break;
            case 5:
                // Runs only if the home fragment exists 1000 ms later. Support then opens as the
                // chat conversations when isFuguEnabled is 1, else as a SupportFragment added on
                // top of the frame with its own back-stack entry.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getHomeFragment() != null) {
                            if (getUserResponse().getData().getIsFuguEnabled() != null && getUserResponse().getData().getIsFuguEnabled() == 1) {
                                FuguConfig.getInstance().showConversations(HomeActivity.this, DodoApplication.getInstance().supportLabel);
                            } else {
                                getSupportFragmentManager().beginTransaction().add(R.id.frame_content, new SupportFragment(), SupportFragment.class.getSimpleName())
                                        .setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                                        .addToBackStack(SupportFragment.class.getName()).commit();
                            }
                        }
                    }
                }, 1000);
                break;
            case 6:
                orderManager.loadOrders(5, menuOrderId, -1);
                break;
        }
    }

    /**
     * Resets fragName and runs a balance check. The listener's callbacks are all empty, so the
     * result is not used here, and any exception is logged and swallowed.
     */
    public void setupPaytmBalanceCheck() {
        try {
            fragName = "Refresh";
            if (apiPaytmCheckBalance == null) {
                apiPaytmCheckBalance = new PaytmBalanceApi(this, new PaytmBalanceApi.PaytmBalanceListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onViewReady(View view) {

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onRetry() {

                    }
                });
            }
            apiPaytmCheckBalance.checkBalance(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bus getEventBus() {
        return eventBus;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and removal in onStop keep the subscriber from getting events while
        // the activity is stopped.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    public void openHomeFragment() {
        showHomeFragment();
    }

    /**
     * Always makes a fresh HomeFragment under the tag "place_order", with no check for one already
     * shown. The reorder receiver relies on this to get a home fragment in place.
     */
    private void showHomeFragment() {
        Bundle bundle = new Bundle();
        showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, HomeFragment.class.getName(), bundle), "place_order", true,
                "place_order",false,true);
    }

    /**
     * Skips the transaction when a fragment tagged "menu_order" already exists, so repeated calls
     * do not stack copies.
     */
    public void openMenuFragment() {
        if (getMenusPagerFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, MenusPagerFragment.class.getName(), bundle), "menu_order", true,
                    "menu_order",false,true);
        }
    }

    /**
     * Unlike openMenuFragment it always makes a new pager, because the "data" argument must reach
     * the new instance.
     */
    public void openMenuFragmentWithData(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, MenusPagerFragment.class.getName(), bundle), "menu_order", true,
                "menu_order",false,true);
    }

    public void openDefaultMenu() {
        openMenuFragment();
    }

    /**
     * The 600 ms delayed task overrides whatever the back-stack listener set, showing an arrow
     * that calls onBackPressed even at depth 1.
     */
    public void openInvoiceFragment() {
        Bundle bundle = new Bundle();
        showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, InvoiceFragment.class.getName(), bundle), InvoiceFragment.class.getName(), true,
                InvoiceFragment.class.getName(),false,true,false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }, 600);
    }

    /**
     * After 600 ms copies the deep-link order id and fetches that single order, which ends in the
     * order detail dialog.
     */
    public void refreshDeepLinkOrder() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentOrderId = AppSession.deepLinkOrderId;
                fetchSingleOrder();
            }
        }, 600);
    }

    /**
     * Runs on the UI thread, so it may be called from a push handler on another thread. If the
     * detail screen shows the pushed order, that order is refetched; otherwise the pager list
     * reloads if it is shown. The popup broadcast is sent in every case.
     */
    public void handleOrderPush() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentOrderId = AppSession.deepLinkOrderId;
                if (getMenuDetailsFragment() != null && selectedPastOrder != null && selectedPastOrder.getOrderId().equals(currentOrderId)) {
                    selectedPastOrder = null;
                    getMenuDetailsFragment().fetchOrderDetails();
                } else if (getMenusPagerFragment() != null) {
                    getMenusPagerFragment().loadOrders();
                }
                broadcastPopupMenuPush(String.valueOf(currentOrderId));
            }
        });
    }

    /**
     * Sends the order id as a string extra "order_id" on a local broadcast, seen only by receivers
     * inside this process.
     */
    public void broadcastPopupMenuPush(String msg) {
        Intent intent = new Intent("dodo-popup-menu-push-broadcast");
        intent.putExtra("order_id", msg);
        LocalBroadcastManager.getInstance(HomeActivity.this).sendBroadcast(intent);
    }

    /**
     * Has no existence check, so each call shows a new rate screen.
     */
    public void openRateFragment() {
        showFragment(R.id.frame_content, new RateFragment(), "rate_fragment", true);
    }

    /**
     * Each open method below that checks its getter first shows its screen only when nothing with
     * its tag is added, so repeated taps do not stack copies.
     */
    public void openNotificationFragment() {
        if (getNotificationFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, NotificationFragment.class.getName(), bundle), "notification_fragment", true,
                    "notification_fragment",false,false);
        }
    }

    /**
     * The tag, trailing space included, must match the one getSupportFragment looks up, or the
     * duplicate check never finds the screen.
     */
    public void openSupportFragment() {
        if (getSupportFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, SupportFragment.class.getName(), bundle), "support_fragment ", true,
                    "support_fragment ",false,true);
        }
    }

    /**
     * With no web screen it clears webRequested and opens one. With one already shown it opens a
     * fresh instance only when webRequested is set, which deep link 10 does, then clears the flag.
     */
    public void openWebFragment() {
        if (getWebFragment() == null) {
            AppSession.webRequested = false;
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, WebFragment.class.getName(), bundle), "webview_fragment ", true,
                    "webview_fragment ",false,false);
        } else if (AppSession.webRequested) {
            if (getWebFragment() != null) {
                AppSession.webRequested = false;
                Bundle bundle = new Bundle();
                showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, WebFragment.class.getName(), bundle), "webview_fragment ", true,
                        "webview_fragment ",false,false);
            }
        }

    }

    public void openMenuManagementFragment() {
        if (getRestaurantItemManagement() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, RestaurantItemManagement.class.getName(), bundle), "menu_order_management", true,
                    "menu_order_management",false,true);
        }
    }

    /**
     * Looks up the tag directly instead of through a getter; the toolbar title is set only when
     * the screen is newly shown.
     */
    public void openMenuInvoiceFragment() {
        if (getSupportFragmentManager().findFragmentByTag("menu_invoice") == null) {
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, MenusInvoiceFragment.class.getName(), new Bundle()), "menu_invoice", true,
                    "menu_invoice", false, false);
            setToolbarTitle(getString(R.string.menu_invoices_title));
        }
    }

    public void openRestaurantProfileFragment() {
        if (getSupportFragmentManager().findFragmentByTag("restaurant_profile") == null) {
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, RestaurantProfileFragment.class.getName(), new Bundle()), "restaurant_profile", true,
                    "restaurant_profile", false, false);
            setToolbarTitle(getString(R.string.menu_profile_title));
        }
    }

    private void openCircleHomeFragment() {
        if (getCircleHomeFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, OrderFragment.class.getName(), bundle), "circle_home_fragment", true,
                    "circle_home_fragment",false,false);
        }
    }

    private void openCircleSalesFragment() {
        if (getCircleSalesFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, SalesFragment.class.getName(), bundle), "circle_sales_fragment", true,
                    "circle_sales_fragment",false,false);
        }
    }

    private void openCircleSettingsFragment() {
        if (getCircleSettingsFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, SettingsFragment.class.getName(), bundle), "circle_settings_fragment", true,
                    "circle_settings_fragment",false,false);
        }
    }

    public void openUserProfileFragment() {
        Bundle bundle = new Bundle();
        showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, UserProfileFragment.class.getName(), bundle), new UserProfileFragment(), UserProfileFragment.class.getName(),
                false,true);

    }

    /**
     * Same as the invoice screen: after 600 ms the icon is forced to a back arrow that calls
     * onBackPressed.
     */
    public void openUserProfileFragmentWithBack() {
        Bundle bundle = new Bundle();
        showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, UserProfileFragment.class.getName(), bundle), UserProfileFragment.class.getName(), true,
                UserProfileFragment.class.getName(),false,true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }, 600);

    }

    private void openFreshHomeFragment() {
        if (getFreshHomeFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, FreshHomeFragment.class.getName(), bundle), "fresh_home", true,
                    "fresh_home",false,true);
        }
    }

    public void openUserConfigFragment() {
        if (getSupportFragmentManager().findFragmentByTag("user_configuration") == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, UserConfigSettingFragment.class.getName(), bundle), "user_configuration", true,
                    "user_configuration",false,false);
        }
    }

    private void openLiveInventoryFragment() {
        if (getLiveInventoryFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, FreshLiveInventory.class.getName(), bundle), "live_inventory", true,
                    "live_inventory",false,false);
        }
    }

    private void openFreshAddItemsFragment() {
        if (getFreshAddItemsFragment() == null) {
            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, FreshAddItemsFragment.class.getName(), bundle), "fresh_add_items", true,
                    "fresh_add_items",false,false);
        }
    }

    private void openBusinessToolFragment() {
        if (getBusinessToolFragment() == null) {

            Bundle bundle = new Bundle();
            showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, BusinessToolFragment.class.getName(), bundle), "business_tool_fragment", true,
                    "business_tool_fragment",false,false);
        }
    }

    /**
     * Each getter here returns the fragment added under its tag, cast to its type, or null when
     * none is added. The tags must match the ones used by the open methods above.
     */
    public BusinessToolFragment getBusinessToolFragment() {
        return (BusinessToolFragment) getSupportFragmentManager().findFragmentByTag("business_tool_fragment");
    }

    public FreshAddItemsFragment getFreshAddItemsFragment() {
        return (FreshAddItemsFragment) getSupportFragmentManager().findFragmentByTag("fresh_add_items");
    }

    public FreshLiveInventory getLiveInventoryFragment() {
        return (FreshLiveInventory) getSupportFragmentManager().findFragmentByTag("live_inventory");
    }

    public FreshHomeFragment getFreshHomeFragment() {
        return (FreshHomeFragment) getSupportFragmentManager().findFragmentByTag("fresh_home");
    }

    /**
     * The reorder receiver, onBackPressed, setupUI, and the activity and permission result
     * handlers all null-check this before using the home screen.
     */
    public HomeFragment getHomeFragment() {
        return (HomeFragment) getSupportFragmentManager().findFragmentByTag("place_order");
    }

    /**
     * No open method here uses "menu_order_details"; that tag is only looked up.
     */
    public MenusDetailsFragment getMenuDetailsFragment() {
        return (MenusDetailsFragment) getSupportFragmentManager().findFragmentByTag("menu_order_details");
    }

    public MenusPagerFragment getMenusPagerFragment() {
        return (MenusPagerFragment) getSupportFragmentManager().findFragmentByTag("menu_order");
    }

    public RestaurantItemManagement getRestaurantItemManagement() {
        return (RestaurantItemManagement) getSupportFragmentManager().findFragmentByTag("menu_order_management");
    }

    public OrderFragment getCircleHomeFragment() {
        return (OrderFragment) getSupportFragmentManager().findFragmentByTag("circle_home_fragment");
    }


    public SalesFragment getCircleSalesFragment() {
        return (SalesFragment) getSupportFragmentManager().findFragmentByTag("circle_sales_fragment");
    }

    public SettingsFragment getCircleSettingsFragment() {
        return (SettingsFragment) getSupportFragmentManager().findFragmentByTag("circle_settings_fragment");
    }

    public RateFragment getRateFragment() {
        return (RateFragment) getSupportFragmentManager().findFragmentByTag("rate_fragment");
    }

    public NotificationFragment getNotificationFragment() {
        return (NotificationFragment) getSupportFragmentManager().findFragmentByTag("notification_fragment");
    }

    /**
     * The trailing space in this tag is part of the lookup key.
     */
    public SupportFragment getSupportFragment() {
        return (SupportFragment) getSupportFragmentManager().findFragmentByTag("support_fragment ");
    }

    public WebFragment getWebFragment() {
        return (WebFragment) getSupportFragmentManager().findFragmentByTag("webview_fragment ");
    }

    public UserProfileFragment getUserProfileFragment() {
        return (UserProfileFragment) getSupportFragmentManager().findFragmentByTag(UserProfileFragment.class.getName());
    }

    public AddAddressFragment getAddAddressFragment() {
        return (AddAddressFragment) getSupportFragmentManager().findFragmentByTag(AddAddressFragment.class.getName());
    }


    /**
     * Only events whose flag has an image rebuild the drawer menu; all others are ignored.
     */
    @Subscribe
    public void updateUserData(FlagPair s) {
        if (s.hasImage) {
            menubar.reloadMenu();
        }
    }


    @Override
    public void onBackPressed() {

        try {
            // At depth 1 the soft input mode is set back to pan before any branch runs.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            // Above depth 1 a normal pop happens, except when the profile screen is up and the
            // session has no business name; then saveBusinessInfo(true) runs and nothing is
            // popped.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {

                if (getUserProfileFragment() != null && TextUtils.isEmpty(AppSession.currentSession.businessName)) {
                    getUserProfileFragment().saveBusinessInfo(true);
                } else {
                    if (getHomeFragment() != null) {
                        getHomeFragment().checkChangeLocationPopup();
                    }
                    super.onBackPressed();
                }

            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getMenuDetailsFragment() != null) {
                openMenuFragment();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getUserProfileFragment() != null) {
                if (SharedPreferenceHelper.getIntOrDefault(R.string.pref_last_opened_offering, 0) == 0) {
                    openHomeFragment();
                } else {
                    if (getUserResponse().getData().getIsMenuEnabled() != null && getUserResponse().getData().getIsMenuEnabled() == 1) {
                        openMenuFragment();
                    } else {
                        openHomeFragment();
                    }
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1 && orderManager.getInvoiceFragment() != null) {
                if (SharedPreferenceHelper.getIntOrDefault(R.string.pref_last_opened_offering, 0) == 0) {
                    openHomeFragment();
                } else {
                    if (getUserResponse().getData().getIsMenuEnabled() != null && getUserResponse().getData().getIsMenuEnabled() == 1) {
                        openMenuFragment();
                    } else {
                        openHomeFragment();
                    }
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1 && getRestaurantItemManagement() != null && awaitingManagementExit) {
                awaitingManagementExit = false;
                setupDrawerToggle();
                getRestaurantItemManagement().setActionMode(2);


            } else {

                // With nothing else to handle, an open drawer closes first and only a closed
                // drawer starts the exit check.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {

                    drawer.closeDrawer(Gravity.START);
                } else {
                    confirmExitApp();
                }
            }

        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Pops `times` entries, not always two, and popBackStack is queued, not run at once. With
     * fewer than 2 entries it makes one onBackPressed call instead. Example: depth 3 and times 2
     * leaves depth 1.
     */
    public void popBackStackTwice(int times) {
        FragmentManager fm;
        fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() < 2) {
            onBackPressed();
            return;
        }

        for (int i = 0; i < times; i++) {
            fm.popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DodoApplication.getInstance().setHomeActivity(null);
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOrderRecreateReceiver);
    }

    /**
     * The first press shows a toast and arms the flag for 2000 ms; a second press inside that
     * window finishes the activity. Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and
     * 2500 ms only show the toast twice.
     */
    private void confirmExitApp() {
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Extras are handled before super. getIntent() is not replaced here, so it still returns
        // the launching intent.
        handleIntentExtras(intent);
        super.onNewIntent(intent);
    }


    // Pulls a one-time password out of a forwarded SMS text, or opens an order passed by id.
    private void handleIntentExtras(Intent mIntent) {
        // Only one source is read, in this order: "message", "otp", then "order_id". Any parse
        // failure, such as a missing ", " or a non-numeric order id, is caught and logged, and no
        // toast appears.
        try {
            String otp = "";
            if (mIntent.hasExtra("message")) {
                String msg = mIntent.getStringExtra("message");
                AppLogger.logDebug("TAG", "message received");

                // The match ignores case. Texts containing it take their first space-separated
                // token as the code.
                if (msg.toLowerCase().contains("paytm")) {
                    otp = msg.split("\\ ")[0];
                } else {
                    // Other texts keep the part before the fixed password phrase, take what
                    // follows ", " and drop dots. Example: "Hi, 1234. is your One Time Password
                    // for dodo . x" gives "Hi, 1234.", then "1234.", then "1234".
                    String msg1 = msg.split(" is\\ your\\ One\\ Time\\ Password\\ for\\ dodo\\ .\\ ")[0];
                    AppLogger.logDebug("TAG", "msg parsed");
                    otp = msg1.split(", ")[1].replaceAll("\\.", "");
                }
            }
            else if (mIntent.hasExtra("otp")) {
                otp = mIntent.getStringExtra("otp");
            }
            else if (mIntent.hasExtra("order_id")) {
                AppSession.deepLinkOrderId = Integer.parseInt(mIntent.getStringExtra("order_id"));
                refreshDeepLinkOrder();
            }

            // The toast shows only a non-empty code made of digits alone.
            if (AppUtils.isDigitsOnly(otp) && !"".equalsIgnoreCase(otp)) {
                Toast.makeText(this, "" + otp, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the whole view tree and gives every view except EditText a touch listener, replacing
     * any listener set earlier. Each touch refreshes the home screen's location and hides the
     * keyboard. Returning false lets the view still handle the touch, and a null current focus is
     * swallowed by the empty catch.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    try {
                        if (getHomeFragment() != null) {
                            getHomeFragment().onLocationRefresh(false);
                        }
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(HomeActivity.this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {

                    }

                    return false;
                }
            });
        }

        // Recurses into every child, so views added to the tree after this call get no listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Static so any activity can use it. It rebuilds the session from the stored response's "data"
     * object when none exists, and any parse failure leaves it null. If it is still null, it opens
     * the splash screen, finishes the caller and returns true. Example: no stored response makes
     * JSONObject throw, so it redirects.
     */
    public static boolean redirectIfUserDataMissing(Activity activity) {
        AppLogger.logInfo("checkIfUserDataNull", "PickupFareData.userData = " + AppSession.currentSession);
        if (AppSession.currentSession == null) {
            try {
                String userDataInfo = SharedPreferenceHelper.getString(R.string.pref_user_data);
                AppLogger.logDebug("HomeActivity", "new PickupFareData loaded from prefs");
                JSONObject data = new JSONObject(userDataInfo).getJSONObject("data");
                AppSession.currentSession = new VendorDataParser().parseVendorData(activity, data, AnalyticsConstants.ACCESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppSession.currentSession == null) {
            activity.startActivity(new Intent(activity, SplashNewActivity.class));
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        }
        return false;
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Maps deep link codes to drawer actions: 1 home, 2 menu pager, 3 management, 4 order load
     * type 1, 5 wallet, 6 rate card, 11 support, 14 notifications. Codes 7 to 10 are handled
     * directly, and any other code, 12 and 13 included, opens home.
     */
    private void handleDeepLink(int deepLinkIndex, int menuOrderId) {
        AppLogger.logDebug("HomeActivity", "deepLinkIndex = " + deepLinkIndex);
        switch (deepLinkIndex) {
            case 1:
                onMenuItemSelected(0);
                break;
            case 2:
                onMenuItemSelected(12);
                break;
            case 3:
                onMenuItemSelected(13);
                break;
            case 4:
                onMenuItemSelected(8);
                break;
            case 5:
                onMenuItemSelected(7);
                break;
            case 6:
                onMenuItemSelected(11);
                break;
            case 7:
                openUserProfileFragmentWithBack();
                break;
            case 8:
                orderManager.loadOrders(5, menuOrderId, -1);
                break;
            case 9:
                openDefaultMenu();
                break;
            case 10:
                // Sets webTab and webRequested first; when a web screen already exists nothing
                // opens, and the flag stays set so the next openWebFragment shows a fresh one.
                AppSession.webTab = 0;
                AppSession.webRequested = true;


                if (getWebFragment() == null) {
                    Bundle bundle = new Bundle();
                    showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(this, WebFragment.class.getName(), bundle), "webview_fragment ", true,
                            "webview_fragment ",false,true);
                }
                break;
            case 11:
                onMenuItemSelected(10);
                break;
            case 14:
                onMenuItemSelected(22);
                break;
            default:
                onMenuItemSelected(0);
                break;
        }


    }

    @Override
    public void onMenuItemSelected(int action) {
        // Codes with no case do nothing. Codes 2, 5 and 8 load orders of types 2, 8 and 1, with -1
        // for the order id.
        switch (action) {
            case 0:
                showHomeFragment();
                break;
            case 12:
                openMenuFragment();
                break;
            case 13:
                openMenuManagementFragment();
                break;
            case 24:
                openMenuInvoiceFragment();
                break;
            case 25:
                openRestaurantProfileFragment();
                break;
            case 5:
                dispatchOrderAction(8, -1);
                break;
            case 2:
                dispatchOrderAction(2, -1);
                AnalyticsLogger.trackValues("Side Menu", "Order details", "");
                break;
            case 6:
                openUserProfileFragment();
                AnalyticsLogger.trackValues("Side Menu", "Account details", "");
                break;
            case 8:
                dispatchOrderAction(1, -1);
                break;

            case 11:
                openRateFragment();
                AnalyticsLogger.trackValues("Side Menu", "Rate Card", "");
                break;
            case 7:
                walletManager.openWalletPage(WalletPage.WALLET.getOrdinal(), 0.0);
                AnalyticsLogger.trackValues("Side Menu", "Support", "");
                break;

            case 9:
                openWebFragment();
                AnalyticsLogger.trackValues("Side Menu", "Webview", "");
                break;
            case 14:
                openCircleHomeFragment();
                break;
            case 15:
                openCircleSalesFragment();
                break;
            case 16:
                openCircleSettingsFragment();
                break;
            case 17:
                startActivity(new Intent(this, AddOrderActivity.class));
                break;
            case 18:
                openFreshHomeFragment();
                break;
            case 19:
                openLiveInventoryFragment();
                break;

            case 20:
                openFreshAddItemsFragment();
                break;

            case 21:
                openUserConfigFragment();
                AnalyticsLogger.trackValues("Side Menu", "User Settings", "");
                break;
            case 22:
                openNotificationFragment();
                AnalyticsLogger.trackValues("Side Menu", "Notification", "");
                break;
            case 23:
                openBusinessToolFragment();
                AnalyticsLogger.trackValues("Side Menu", "Business Tool", "");
                break;
            case 10:
                // Opens the chat conversations when isFuguEnabled is 1, otherwise the support
                // screen.
                if (getUserResponse().getData().getIsFuguEnabled() != null && getUserResponse().getData().getIsFuguEnabled() == 1) {
                    FuguConfig.getInstance().showConversations(HomeActivity.this, DodoApplication.getInstance().supportLabel);
                } else {
                    openSupportFragment();
                }
                AnalyticsLogger.trackValues("Side Menu", "Support", "");
                break;
        }
    }


    @Override
    public void onMenuStateChanged(boolean isChecked) {
        // Flipping the drawer switch only asks for confirmation; the server call starts from the
        // dialog.
        showAcceptOrdersDialog(this, isChecked);
    }

    /**
     * The dialog cannot be dismissed without a choice. OK sends the new state; Cancel puts the
     * switch back from the stored flag, where 1 means on.
     */
    private void showAcceptOrdersDialog(Activity activity, final boolean isChecked) {
        String message = isChecked ? "Are you sure you want to start accepting new orders?" : "Are you sure you want to stop accepting new orders?";
        new MaterialDialog.Builder(activity)
                .content(message)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        updateRestaurantServiceStatus(isChecked);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (getUserResponse().getData().getIsRestaurantServiceOn() == 1) {
                            menubar.updateRestaurantServiceState(true);
                        } else {
                            menubar.updateRestaurantServiceState(false);
                        }
                    }
                }).build().show();
    }

    /**
     * Sends activation_status 1 to start taking orders and 2 to stop. It reads the session's
     * access token, so the session must be non-null.
     */
    private void updateRestaurantServiceStatus(boolean isChecked) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", AppSession.currentSession.getAccessToken());
        map.put("vendor_id", "" + getUserResponse().getData().getVendorId());
        if (isChecked) {
            map.put("activation_status", "" + 1);
        } else {
            map.put("activation_status", "" + 2);
        }
        new ActivationApi(this, new ActivationApi.ActivationListener() {
            @Override
            public void onActivated(boolean success) {
                // On success the stored flag is flipped between 1 and 2 rather than set from
                // isChecked, then the whole user response is persisted. Otherwise the switch is
                // reset to the stored state.
                if (!success) {
                    menubar.updateRestaurantServiceState(getUserResponse().getData().getIsRestaurantServiceOn() == 1);
                    return;
                }
                if (getUserResponse().getData().getIsRestaurantServiceOn() == 1) {
                    getUserResponse().getData().setIsRestaurantServiceOn(2);
                    menubar.updateRestaurantServiceState(false);
                } else {
                    getUserResponse().getData().setIsRestaurantServiceOn(1);
                    menubar.updateRestaurantServiceState(true);
                }
                saveUserDataToPrefs();
            }

            @Override
            public void onActivationError() {
                // Both the error and retry paths put the switch back to the stored state and
                // change nothing else.
                if (getUserResponse().getData().getIsRestaurantServiceOn() == 1) {
                    menubar.updateRestaurantServiceState(true);
                } else {
                    menubar.updateRestaurantServiceState(false);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onRetry() {
                if (getUserResponse().getData().getIsRestaurantServiceOn() == 1) {
                    menubar.updateRestaurantServiceState(true);
                } else {
                    menubar.updateRestaurantServiceState(false);
                }
            }
        }).activate(true, map);

    }

    @Override
    public void onInteraction(Uri uri) {

    }

    /**
     * The order id goes to loadOrders in the third position with -1 in the second, the reverse of
     * handleHomeAction code 6. Every call shown here passes -1.
     */
    private void dispatchOrderAction(int actionType, int menuOrderId) {
        orderManager.loadOrders(actionType, -1, menuOrderId);
    }

    /**
     * After 30 ms locks the drawer closed and makes the icon a back arrow that calls
     * onBackPressed, whatever the back-stack depth.
     */
    public void lockDrawerForSubScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }, 30);
    }

    public void lockDrawerForManagement() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onBackPressed reads this flag at depth 1 to leave management mode instead of
                // exiting. The close icon and that back path both end in setupDrawerToggle() plus
                // setActionMode(2).
                awaitingManagementExit = true;
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The close icon stays until setupDrawerToggle resets the toggle.
                toolbar.setNavigationIcon(R.drawable.ic_icon_close);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setupDrawerToggle();
                        if (getRestaurantItemManagement() != null) {
                            getRestaurantItemManagement().setActionMode(2);
                        }
                    }
                });
            }
        }, 30);
    }

    /**
     * Force assign counts as on only when its flag is 1; a null response throws, is caught, and
     * leaves it off.
     */
    public void setupUserConfigs() {
        int isForceAssign = 0;
        try {
            isForceAssign = getUserResponse().getData().getIsForceAssignEnabled() == 1 ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the delivery attribute is present with status 0, the saved address is cleared.
        if (getUserResponse() != null && getUserResponse().getData().getAttributesList() != null) {
            int deliveryIndex = getUserResponse().getData().getAttributesList().indexOf(new UserConfigModel(DefaultLocation.UserAttribute.DELIVERY.getId()));
            if (deliveryIndex != -1) {
                if (getUserResponse().getData().getAttributesList().get(deliveryIndex).status == 0) {
                    SharedPreferenceHelper.putString(R.string.pref_saved_address, "");
                }
            }
        }

        // Attribute 1 is only offered when force assign is enabled
        for (int i = 1; i <= 8; i++) {
            if (isForceAssign == 0 && i == 1) {
                continue;
            }
            // Every default entry starts with status 1. Example: with force assign off, the list
            // holds ids 2 to 8, seven entries.
            userConfigs.add(new UserConfigModel(i, 1, DefaultLocation.UserAttribute.getAttributeName(i)));
        }

        // Server statuses overwrite the defaults for entries matched by indexOf, which relies on
        // UserConfigModel's equals. Server entries with no default entry are ignored. Example:
        // server id 3 with status 0 turns entry 3 off.
        if (getUserResponse() != null && getUserResponse().getData().getAttributesList() != null) {
            for (int i = 0; i < getUserResponse().getData().getAttributesList().size(); i++) {
                int index = userConfigs.indexOf(getUserResponse().getData().getAttributesList().get(i));
                if (index != -1) {
                    userConfigs.get(index).status = getUserResponse().getData().getAttributesList().get(i).status;
                }
            }
        }

    }

    /**
     * Requests the first page (page_flag 0, start_index 0) filtered to currentOrderId, so that id
     * must be set first.
     */
    private void fetchSingleOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", AppSession.currentSession.getAccessToken());
        map.put("page_flag", "" + 0);
        map.put("start_index", "" + 0);
        map.put("order_id", "" + currentOrderId);
        fetchOrderDetails(map);
    }

    /**
     * Online, a success stores the single order and opens its detail dialog, while errors do
     * nothing. Offline, a dialog offers Retry, which calls this again with the same parameters, or
     * Cancel, which goes back.
     */
    public void fetchOrderDetails(final HashMap<String, String> params) {
        if (isNetworkAvailable()) {
            MenuOrderApi fetchOrders = new MenuOrderApi(HomeActivity.this, new MenuOrderApi.MenuOrderCallback() {
                @Override
                public void onSuccess(MenuOrderResponse response) {
                    selectedPastOrder = response.getSingleOrderData();
                    showMenuDetailDialog(selectedPastOrder);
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
            });
            fetchOrders.fetchMenuOrder(true, params);

        } else {
            AlertDialogBuilder.newInstance(this).setMessage(getString(R.string.no_internet_connection_retry))
                    .setNegativeButton(getString(R.string.cancel)).setPositiveButton(getString(R.string.retry))
                    .setListener(new AlertDialogBuilder.ConfirmDialogListener() {

                        @Override
                        public void onPositive() {
                            fetchOrderDetails(params);
                        }

                        @Override
                        public void onNegative() {
                            onBackPressed();
                        }
                    }).show();
        }
    }

    public void showMenuDetailDialog(MenuOrderResponse.PastOrder pastOrder) {

        MenuDetailDialog menuDetailDialog = MenuDetailDialog.newInstance(pastOrder);
        // Shown through getFragmentManager(), the platform manager, not the support manager that
        // holds the screens, so the getters above never find it.
        menuDetailDialog.show(getFragmentManager(), MenuDetailDialog.class.getSimpleName());
    }

    public void showMenuDispatchDialog(Activity activity, String orderId, String customerNumber, boolean isDispatch) {
        MenuDispatchDialog menuDispatchDialog = MenuDispatchDialog.newInstance(orderId, customerNumber, isDispatch);
        // Shown through the platform fragment manager, the same way as the detail dialog.
        menuDispatchDialog.show(getFragmentManager(), MenuDispatchDialog.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fragment's own requests go back to it (the wallet's payment pages); successful results
        // also reach the home fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && getHomeFragment() != null) {
            getHomeFragment().onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the home screen, and are dropped when it is not added.
        if (getHomeFragment() != null) {
            getHomeFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

}
