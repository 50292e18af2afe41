/*
 * Wraps one Retrofit call for an Activity: a caller sets options through chained setters, then
 * loadData stores the parameters, endpoint and ApiCallback and runs executeCall. executeCall
 * checks connectivity, can add the session access token to the caller's map, shows a loading
 * dialog and routes the endpoint to a method on one of three ApiClient services, all sharing one
 * Retrofit Callback. That callback closes the loader and sorts each reply into success or failure
 * by its flag and status. When the ApiCallback says it did not handle a case, the callback falls
 * back to alert or error dialogs, whose retry buttons call executeCall again with the same stored
 * state.
 */
package app.sytetec.apis;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ErrorType;
import app.sytetec.utils.ResponseStatus;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;

/**
 * T is bound to CommonResponse so the shared callback can read flag, status, message and error
 * from any endpoint's reply.
 */
public class ApiRequest<T extends CommonResponse> {

    private Activity activity;
    /**
     * Built on the first executeCall and reused on every retry; as an inner class it reads this
     * object's fields when a reply arrives, so it reports to whichever ApiCallback the latest
     * loadData stored.
     */
    private Callback callback;
    private ApiEndpoint apiName;
    private boolean isCancelled;
    private ApiCallback<T> apiCommonCallback;
    private HashMap<String, String> params;
    private MultipartTypedOutput multipartTypedOutput;

    /**
     * Every option starts enabled; each setter returns this so calls can chain before loadData.
     */
    private boolean showLoader = true;
    private boolean isCancelInApi = true;
    private boolean putDefaultParams = true;
    private boolean putAccessToken = true;
    private boolean showPopup = true;
    private boolean checkNetwork = true;

    public ApiRequest(Activity activity) {
        this.activity = activity;
    }

    public ApiRequest<T> setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
        return this;
    }

    public ApiRequest<T> setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
        return this;
    }

    /** With false the call is sent without first checking the connection. */
    public ApiRequest<T> setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
        return this;
    }

    /**
     * With false the loading dialog stays open when a successful reply arrives, though a failure
     * still closes it when showLoader is set.
     */
    public ApiRequest<T> setCancelInApi(boolean cancelInApi) {
        isCancelInApi = cancelInApi;
        return this;
    }

    /**
     * With false the caller's map is sent without the access_token entry.
     */
    public ApiRequest<T> setPutAccessToken(boolean putAccessToken) {
        this.putAccessToken = putAccessToken;
        return this;
    }

    /**
     * The arguments are kept in fields because retries from the dialogs rerun executeCall without
     * them; params is the caller's own map, and the token is written into it.
     */
    public void loadData(HashMap<String, String> params, ApiEndpoint apiName, ApiCallback<T> apiCommonCallback) {
        this.apiCommonCallback = apiCommonCallback;
        this.params = params;
        this.apiName = apiName;
        executeCall();
    }

    /**
     * Retry reruns executeCall, which checks the network again and may open this dialog once more;
     * Cancel only asks the ApiCallback to hide its loading state.
     */
    private void showNoInternetDialog() {
        AlertDialogBuilder.with(activity)
                .setMessage(activity.getString(R.string.no_internet_connection_retry))
                .setNegativeButtonText(activity.getString(R.string.cancel))
                .setPositiveButtonText(activity.getString(R.string.retry))
                .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        executeCall();
                    }

                    @Override
                    public void onNegativeClick() {
                        apiCommonCallback.hideLoading();
                    }
                })
                .show();
    }


    /**
     * Can run more than once for one loadData: the callback is built only once, and putting
     * access_token again just replaces the earlier value in the map.
     */
    private void executeCall() {
        boolean isNetworkAvailable = DodoApplication.getInstance().isNetworkAvailable();

        // The callback may still allow the call when the application reports no network
        if (!checkNetwork || isNetworkAvailable || apiCommonCallback.hasNetwork()) {
            if (callback == null) {
                callback = new Callback<T>() {
                    @Override
                    public void success(T o, Response retrofitResonse) {
                        handleResponse(o, retrofitResonse);
                    }

                    public void handleResponse(T mCommonT, Response retrofitResonse) {

                        // When isCancelInApi is false a successful reply leaves the loader open,
                        // so the caller must close it.
                        if (showLoader && isCancelInApi) {
                            DialogUtils.dismissLoadingDialog();
                        }

                        // Cancellation is checked after the loader closes, so a cancelled request
                        // still clears the dialog but reports nothing.
                        if (isCancelled()) return;

                        try {
                            // flag is tested before status: a flag equal to ACTION_COMPLETE
                            // succeeds with the flag as its code, otherwise a status equal to
                            // COMPLETE_STATUS succeeds with the status as its code.
                            if (mCommonT.getFlag() == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                                apiCommonCallback.onSuccess(mCommonT, mCommonT.getMessage(), mCommonT.getFlag());
                            } else if (mCommonT.getStatus() == ResponseStatus.COMPLETE_STATUS.getOrdinal()) {
                                apiCommonCallback.onSuccess(mCommonT, mCommonT.getMessage(), mCommonT.getStatus());
                            } else if (!apiCommonCallback.onFailure(mCommonT, mCommonT.getMessage(), mCommonT.getFlag())) {
                                String errorMsg = mCommonT.getMessage();
                                // TextUtils.isEmpty is true for null as well as an empty string,
                                // so either case falls back to the error text.
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = mCommonT.getError();
                                }
                                if (showPopup) {
                                    DialogUtils.showAlertDialog(activity, "", errorMsg);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception from these checks or from the ApiCallback, such as one
                            // from a null reply, lands here; unless handleException claims it, a
                            // CONNECTION_LOST dialog offers a retry.
                            e.printStackTrace();
                            if (!apiCommonCallback.handleException(e)) {
                                showErrorDialog(ErrorType.CONNECTION_LOST);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // Unlike the success path, isCancelInApi is not consulted here.
                        if (showLoader) {
                            DialogUtils.dismissLoadingDialog();
                        }

                        if (isCancelled()) return;

                        error.printStackTrace();
                        // handleRetrofitError returning false means the error was not handled, so
                        // the generic dialog is shown.
                        if (!apiCommonCallback.handleRetrofitError(error)) {
                            showErrorDialog(ErrorType.CONNECTION_LOST);
                        }
                    }
                };
            }

            if (putAccessToken) {
                // The token is read from SessionStore on each attempt, including retries.
                params.put("access_token", SessionStore.getAccessToken());
            }

            if (showLoader) {
                DialogUtils.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
            }

            // Each endpoint maps to one method on getFreshApiService, getApiService or
            // getMenusApiService, and all of them get the same map and callback.
            switch (apiName) {

                case FRESH_CATALOG_API:
                    ApiClient.getFreshApiService().catalog(params, callback);
                    break;

                case FRESH_ORDER_DETAIL_API:
                    ApiClient.getFreshApiService().orderDetail(params, callback);
                    break;

                case FRESH_UPDATE_ORDER_STATUS:
                    ApiClient.getFreshApiService().updateOrderStatus(params, callback);
                    break;

                case FRESH_GENRATE_BILL:
                    ApiClient.getFreshApiService().generateBill(params, callback);
                    break;

                case FRESH_VENDOR_PRODUCTS:
                    ApiClient.getFreshApiService().vendorProducts(params, callback);
                    break;

                case FRESH_UPDATE_VENDOR_PRODUCT:
                    ApiClient.getFreshApiService().updateVendorProduct(params, callback);
                    break;

                case FRESH_SEARCH_PRODUCT:
                    ApiClient.getFreshApiService().searchProduct(params, callback);
                    break;

                case FRESH_ADD_VENDOR_PRODUCT:
                    ApiClient.getFreshApiService().addVendorProduct(params, callback);
                    break;

                case FRESH_GET_SUPER_CATEGORY:
                    ApiClient.getFreshApiService().getSuperCategory(params, callback);
                    break;

                case FRESH_GET_CATEGORY:
                    ApiClient.getFreshApiService().getCategory(params, callback);
                    break;

                case ADD_GST_NUMBER:
                    ApiClient.getApiService().addGstNumber(params, callback);
                    break;

                case SEND_FEEDBACK:
                    ApiClient.getApiService().sendFeedback(params, callback);
                    break;

                case SUPPORT_QUERY:
                    ApiClient.getApiService().supportQuery(params, callback);
                    break;

                case FETCH_AVAILABLE_DRIVERS:
                    ApiClient.getApiService().fetchAvailableDrivers(params, callback);
                    break;

                case FETCH_DRIVER_STATUS:
                    ApiClient.getApiService().fetchDriverStatus(params, callback);
                    break;

                case MENU_INVOICE:
                    ApiClient.getMenusApiService().menuInvoice(params, callback);
                    break;

                case RESTAURANT_PROFILE:
                    ApiClient.getMenusApiService().restaurantProfile(params, callback);
                    break;

                case RESTAURANT_OPENING_TIME:
                    ApiClient.getMenusApiService().restaurantProfile(params, callback);
                    break;

                case NEFT_SUBMITTION:
                    ApiClient.getApiService().submitNeft(params, callback);
                    break;

                case FETCH_PUSHES_FOR_MERCHANT:
                    ApiClient.getApiService().fetchPushesForMerchant(params, callback);
                    break;

                case FETCH_BUSINESS_TOOL:
                    ApiClient.getMenusApiService().fetchBusinessTool(params, callback);
                    break;

                case UPDATE_BUSINESS_TOOL:
                    ApiClient.getMenusApiService().updateBusinessTool(params, callback);
                    break;

                case CREATE_CAMPAIGN_DETAILS:
                    ApiClient.getMenusApiService().createCampaignDetails(params, callback);
                    break;

                case CREATE_NEW_CAMPAIGN:
                    ApiClient.getMenusApiService().createNewCampaign(params, callback);
                    break;

                case FETCH_CAMPAIGN_DATA:
                    ApiClient.getMenusApiService().fetchCampaignData(params, callback);
                    break;

                case GET_RESTRO_LIST:
                    ApiClient.getMenusApiService().getRestroList(params, callback);
                    break;

                default:
                    // Reached after the loader has been shown; a new ApiEndpoint value needs its
                    // own case here.
                    throw new IllegalArgumentException("API Type not declared");
            }

        } else {
            showNoInternetDialog();
        }
    }

    /**
     * With showPopup false nothing is shown and the ApiCallback gets no further notice; otherwise
     * the primary button resends via executeCall and the secondary only asks the ApiCallback to
     * hide loading.
     */
    private void showErrorDialog(ErrorType errorType) {
        if (!showPopup) {
            return;
        }

        DialogUtils.showErrorDialog(activity, errorType, new AppUtils.ViewClickListener() {
            @Override
            public void onPrimaryClick(View view) {
                executeCall();
            }

            @Override
            public void onSecondaryClick(View view) {
                apiCommonCallback.hideLoading();
            }
        });
    }

    public boolean isCancelled() {
        return isCancelled;
    }

}
