/*
 * Keeps the user's order lists (ongoing, upcoming, past) with separate total counts, and opens the
 * screens that show them. loadOrderList uses orderListType to choose between adding the order
 * pager and fetching a single order. fetchOrderDetails calls the order-details API. On a complete
 * reply it opens a screen chosen by fetchMode when no order list is shown; otherwise it patches
 * the lists through updateOrderInLists and posts an OrderUpdateEvent on the Otto bus. fetchMode,
 * forceLoad and selectedOrderId are shared with the async callback, which reads them only when the
 * reply arrives, so they must be set before the fetch starts.
 */
package app.sytetec.address;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.fragments.InvoiceFragment;
import app.sytetec.fragments.OrderPagerFragment;
import app.sytetec.models.Datum;
import app.sytetec.models.DeliveryDataModel;
import app.sytetec.models.OrderSingleResponse;
import app.sytetec.models.TransactionHistory;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.state.OrderUpdateEvent;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.SharedPreferenceHelper;
import app.sytetec.utils.VendorDataParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class OrderController {

    /**
     * Neither list is filled in this class; saveReorderDeliveries writes reorderDeliveries to
     * preferences.
     */
    public ArrayList<DeliveryDataModel> reorderDeliveries = new ArrayList<>();
    public ArrayList<TransactionHistory.Datum> transactions = new ArrayList<>();

    /**
     * updateOrderInLists finds entries in these lists with Datum.equals. It may move an entry from
     * ongoingOrders to the front of pastOrders.
     */
    public ArrayList<Datum> pastOrders = new ArrayList<>();
    public ArrayList<Datum> upcomingOrders = new ArrayList<>();
    public ArrayList<Datum> ongoingOrders = new ArrayList<>();
    private final String TAG = this.getClass().getName();
    private Activity activity;
    /**
     * A value of 1 shows the order list, and 4 or 5 fetch one order. Any other value only clears
     * pastOrders and resets forceLoad.
     */
    public int orderListType = 1;
    /**
     * Set to true when a complete reply could not open any screen while no order list was shown;
     * nothing in this class sets it back to false.
     */
    public boolean needsReload;
    /** The orders tab shown last (0 ongoing, 1 past, 2 upcoming). */
    public int currentTab;
    /** Set by the invoice before a fetch a push asked for, and before a cancel of some stops. */
    public boolean fromPush, isPartialCancel;
    /**
     * The order whose reply may replace currentOrder; loadOrderList overwrites it unless passed
     * -1.
     */
    public int selectedOrderId = 0;
    /**
     * Data of the selected order, set only on a complete reply whose id string matches
     * selectedOrderId.
     */
    public Datum currentOrder;
    public int orderFilter = 0;
    private boolean removeItem;
    /**
     * When true, the next fetch shows the loading dialog even in fetchMode 1; both
     * fetchOrderDetails and loadOrderList clear it.
     */
    public boolean forceLoad = false;
    public boolean dataLoaded;
    private HomeActivity homeActivity;
    /**
     * Set to true when an upcoming order is replaced in place while the invoice fragment is
     * present.
     */
    private boolean removeUpComing;
    public com.squareup.otto.Bus eventBus;
    /**
     * Chooses what a complete fetch does when no order list is shown: 0 opens the invoice, 2 adds
     * the order pager under tag order_invoice, 3 adds InvoiceFragment under that tag, and any
     * other value sets needsReload. Mode 1 also hides the loading dialog unless forceLoad is set.
     */
    public int fetchMode = 0;

    public int currentPage = 1;
    private int invoiceHistoryCurrentPage = 1;
    private com.google.gson.Gson gson;
    /**
     * The anonymous TypeToken subclass keeps the generic element type, which erasure would
     * otherwise drop, so Gson serializes the list as DeliveryDataModel elements.
     */
    public Type addressListType = new com.google.gson.reflect.TypeToken<List<DeliveryDataModel>>() {
    }.getType();

    /**
     * Kept apart from the list sizes. updateOrderInLists lowers the ongoing or upcoming total by
     * one each time it takes an order out of that list.
     */
    private int orderOnGoingTotalCount = 0;
    private int orderHistoryTotalCount = 0;
    private int upComingTotalCount = 0;


    /**
     * The activity must be a HomeActivity, or the cast throws ClassCastException. The bus receives
     * every OrderUpdateEvent this class posts.
     */
    public OrderController(Activity activity, com.squareup.otto.Bus eventBus) {
        this.activity = activity;
        this.eventBus = eventBus;
        homeActivity = (HomeActivity) activity;
        gson = new com.google.gson.Gson();
    }


    /**
     * Serializes the whole list and overwrites the pref_saved_address preference; an empty list is
     * stored as [].
     */
    public void saveReorderDeliveries() {
        String json = gson.toJson(reorderDeliveries, addressListType);
        AppLogger.logDebug(TAG, "json = " + json);
        SharedPreferenceHelper.putString(R.string.pref_saved_address, json);
    }


    public void setRemoveUpComing(boolean removeUpComing) {
        this.removeUpComing = removeUpComing;
    }

    public int getOrderOnGoingTotalCount() {
        return orderOnGoingTotalCount;
    }

    public void setOrderOnGoingTotalCount(int orderOnGoingTotalCount) {
        this.orderOnGoingTotalCount = orderOnGoingTotalCount;
    }

    public int getOrderHistoryTotalCount() {
        return orderHistoryTotalCount;
    }

    public void setOrderHistoryTotalCount(int orderHistoryTotalCount) {
        this.orderHistoryTotalCount = orderHistoryTotalCount;
    }

    public int getUpComingTotalCount() {
        return upComingTotalCount;
    }

    public void setUpComingTotalCount(int upComingTotalCount) {
        this.upComingTotalCount = upComingTotalCount;
    }

    /**
     * The fetch mode actually used is set inside loadOrderList from orderType: 5 gives mode 0 and
     * 4 gives mode 3.
     */
    public void loadOrders(int orderType, int selectedOrderId, int orderFilter) {
        loadOrderList(orderType, selectedOrderId, orderFilter, 0);
    }

    public void loadOrderList(int orderType, int selectedOrderId, int orderFilter, int fetchMode) {
        // Passing -1 keeps the stored value. Example: loadOrderList(5, 42, -1, 0) stores
        // selectedOrderId 42, keeps orderFilter, sets fetchMode to 0 and fetches order "42".
        if (selectedOrderId != -1)
            this.selectedOrderId = selectedOrderId;
        if (orderFilter != -1)
            this.orderFilter = orderFilter;
        // pastOrders is cleared on every call, whatever the type.
        pastOrders.clear();
        forceLoad = false;
        orderListType = orderType;
        if (orderListType == 1) {
            showOrderList();
        } else if (orderListType == 5) {
            this.fetchMode = 0;
            fetchOrderDetails(String.valueOf(selectedOrderId));
        } else if (orderListType == 4) {
            this.fetchMode = 3;
            fetchOrderDetails(String.valueOf(selectedOrderId));
        }
    }

    public void showOrderList() {
        // Adds the pager only when none is registered under tag order_list, so repeated calls do
        // not stack a second copy.
        if (getOrderListFragment() == null) {
            Bundle bundle = new Bundle();
            homeActivity.showFragment(R.id.frame_content,
                    (AbstractDodoFragment) Fragment.instantiate(activity,
                            OrderPagerFragment.class.getName(), bundle), "order_list", true, "order_list", false, false);
        }
    }

    /**
     * Returns null while no fragment with tag order_list is in the manager. Several methods use
     * that null to tell whether the list is on screen.
     */
    public OrderPagerFragment getOrderListFragment() {
        return (OrderPagerFragment) homeActivity.getSupportFragmentManager().findFragmentByTag("order_list");
    }

    public InvoiceFragment getInvoiceFragment() {
        return (InvoiceFragment) homeActivity.getSupportFragmentManager().findFragmentByTag(InvoiceFragment.class.getName());
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getInvoiceHistoryCurrentPage() {
        return invoiceHistoryCurrentPage;
    }

    /**
     * fetchMode is set first because the callback reads the field only when the reply arrives.
     */
    public void refetchOrderDetails(String orderId, int mode) {
        fetchMode = mode;
        fetchOrderDetails(orderId);
    }

    /**
     * The OrderUpdateEvent is posted when the reply is handled, or when the call fails.
     */
    public void fetchOrderDetails(final String orderId) {
        try {
            if (homeActivity.isNetworkAvailable()) {
                // The dialog is skipped only in mode 1 without forceLoad. forceLoad is then
                // cleared, so it forces the dialog for one fetch only. Example: mode 1 with
                // forceLoad true shows the dialog and leaves forceLoad false.
                if (fetchMode != 1 || forceLoad)
                    DialogUtils.showLoading(activity, "Loading...");
                forceLoad = false;
                HashMap<String, String> signupApiParams = new HashMap<String, String>();
                signupApiParams.put("access_token", "" + AppSession.currentSession.getAccessToken());
                signupApiParams.put("order_id", "" + orderId);

                ApiClient.getApiService().getOrderDetails(signupApiParams, new Callback<OrderSingleResponse>() {
                    @Override
                    public void success(OrderSingleResponse orderResponse, Response response) {
                        // The raw body is parsed again as JSON so the status code and error
                        // message can be read alongside the converted OrderSingleResponse.
                        String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());

                        try {
                            final JSONObject jsonObject = new JSONObject(responseStr);
                            final String message = VendorDataParser.getErrorMessage(jsonObject);
                            int status = jsonObject.getInt("status");
                            // When handleAuthError returns true, the reply is dropped and only the
                            // loading dialog is dismissed.
                            if (!SplashNewActivity.handleAuthError(activity, jsonObject)) {

                                if (ResponseStatus.COMPLETE_STATUS.getOrdinal() == status) {
                                    // The ids are compared as strings, so currentOrder changes
                                    // only for the order currently selected.
                                    if (orderId.equalsIgnoreCase(String.valueOf(selectedOrderId)))
                                        currentOrder = orderResponse.getData();
                                    // With no order list on screen, the code navigates by
                                    // fetchMode. A reply without an orderId falls through to the
                                    // last branch, which sets needsReload.
                                    if (getOrderListFragment() == null) {
                                        if (fetchMode == 0 && orderResponse.getData().orderId != null) {
                                            homeActivity.openInvoiceFragment();
                                        } else if (fetchMode == 2 && orderResponse.getData().orderId != null) {
                                            Bundle bundle = new Bundle();

                                            homeActivity.showFragment(R.id.frame_content,
                                                    (AbstractDodoFragment) Fragment.instantiate(activity,
                                                            OrderPagerFragment.class.getName(), bundle), "order_invoice", true, "order_invoice", false, true, false);


                                        } else if (fetchMode == 3 && orderResponse.getData().orderId != null) {
                                            Bundle bundle = new Bundle();

                                            homeActivity.showFragment(R.id.frame_content, (AbstractDodoFragment) Fragment.instantiate(activity, InvoiceFragment.class.getName(), bundle), "order_invoice", true, "order_invoice", false, false, false);


                                        } else {
                                            needsReload = true;
                                            eventBus.post(new OrderUpdateEvent(String.valueOf(orderId), true, false, 2));
                                        }
                                    } else {
                                        // With the list on screen, the fetched order is patched
                                        // into the lists before the event tells listeners.
                                        updateOrderInLists(orderResponse.getData());
                                        eventBus.post(new OrderUpdateEvent(String.valueOf(orderId), true, false, 2));

                                    }

                                    // Analytics only: status 0 tracks a confirmed delivery, and
                                    // status 2 tracks a completed one using the first fare line's
                                    // right text. Any exception here, such as from an empty fare
                                    // list or a null status, is printed and the reply handling
                                    // goes on.
                                    try {
                                        if (orderResponse.getData().status.equals(0)) {
                                            DodoApplication.getInstance().getCleverTapHelper().trackDeliveryConfirmed(String.valueOf(orderResponse.getData().orderId), String.valueOf(orderResponse.getData().vehicleType));
                                        } else if (orderResponse.getData().status.equals(2)) {
                                            DodoApplication.getInstance().getCleverTapHelper().trackDeliveryCompleted(orderResponse.getData().driverName, String.valueOf(orderResponse.getData().orderId), String.valueOf(orderResponse.getData().vehicleType), orderResponse.getData().bottomFareDetailkeys.get(0).rightText, "", "", "", "");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    try {
                                        // With an empty back stack the home screen is opened instead of going back
                                        boolean b = false;
                                        if (homeActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                                            homeActivity.openHomeFragment();
                                            b = true;
                                        }
                                        // An effectively final copy, which the anonymous listener
                                        // below needs in order to read the flag.
                                        boolean finalB = b;
                                        AlertDialogBuilder.with(activity).setMessage(message).setNegativeButtonText(activity.getString(R.string.cancel)).setPositiveButtonText(activity.getString(R.string.ok))
                                                .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        // OK goes back only when the home screen was not
                                                        // just opened.
                                                        if (!finalB) {
                                                            homeActivity.onBackPressed();
                                                        }
                                                    }

                                                    @Override
                                                    public void onNegativeClick() {

                                                    }
                                                }).show();
                                    } catch (Exception e) {
                                        // If building or showing the dialog throws, a plain alert
                                        // shows the same message.
                                        DialogUtils.showAlert(activity, "", message);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reached after every branch of the JSON handling, including auth errors
                        // and parse failures, so the dialog closes whatever the reply held.
                        DialogUtils.dismissLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppLogger.logInfo("TAG", "paytmDeletePaytm error=" + error.toString());
                        DialogUtils.dismissLoading();
                        // The same fixed message is shown for any request failure, whatever its
                        // cause.
                        DialogUtils.showAlert(activity, "", "Please check your internet connection.");
                        eventBus.post(new OrderUpdateEvent(String.valueOf(orderId), true, false, 2));
                    }
                });
            } else {
                AlertDialogBuilder.with(activity).setMessage(activity.getString(R.string.no_internet_connection))
                        .setNegativeButtonText(activity.getString(R.string.cancel)).setPositiveButtonText(activity.getString(R.string.retry))
                        .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                            @Override
                            public void onPositiveClick() {
                                // Retry reuses the same id with whatever fetchMode and forceLoad
                                // hold at that moment.
                                fetchOrderDetails(orderId);
                            }

                            @Override
                            public void onNegativeClick() {
                            }
                        }).show();
            }
        } catch (Exception e) {
            // This catch covers only the synchronous part; the callbacks run later, outside this
            // try.
            e.printStackTrace();
        }

    }

    /**
     * Patches a freshly fetched order into the ongoing and upcoming lists; an order found in
     * neither list changes nothing. Example: ongoingOrders holds an equal order, datum.orderType
     * is 2 and the ongoing total is 3. The entry is removed, the total drops to 2 and datum goes
     * to index 0 of pastOrders.
     */
    public void updateOrderInLists(Datum datum) {
        try {
            // A local flag: the needsReload field is left untouched here.
            boolean needsRefresh = false;
            if (ongoingOrders != null) {
                int sgPos = ongoingOrders.indexOf(datum);
                if (sgPos != -1) {
                    // An order with orderType 1 stays in the ongoing list with fresh data. Any
                    // other type moves it to the front of pastOrders and lowers the ongoing
                    // total.
                    if (datum.orderType.equals(1)) {
                        ongoingOrders.set(sgPos, datum);
                    } else {
                        ongoingOrders.remove(sgPos);
                        setOrderOnGoingTotalCount(getOrderOnGoingTotalCount() - 1);
                        pastOrders.add(0, datum);
                    }
                    needsRefresh = true;
                }
                AppLogger.logDebug("TAG", "onGoingResponses Pos = " + sgPos);
            }

            if (upcomingOrders != null) {
                int sgPos = upcomingOrders.indexOf(datum);
                if (sgPos != -1) {

                    // While the invoice fragment is present, the entry is replaced and
                    // removeUpComing is set. Otherwise the order leaves the list and the upcoming
                    // total drops by one.
                    if (getInvoiceFragment() != null) {
                        setRemoveUpComing(true);
                        upcomingOrders.set(sgPos, datum);

                    } else {
                        upcomingOrders.remove(sgPos);
                        setUpComingTotalCount(getUpComingTotalCount() - 1);

                    }
                    // The list fragment reloads at once here, and refreshTabs below also runs
                    // because of this match.
                    if (getOrderListFragment() != null)
                        getOrderListFragment().loadOrders();

                    needsRefresh = true;
                }
                AppLogger.logDebug("TAG", "upComingResponses Pos = " + sgPos);
            }
            // Tabs are refreshed once, even when the order matched in both lists.
            if (needsRefresh) {
                if (getOrderListFragment() != null) {
                    getOrderListFragment().refreshTabs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
