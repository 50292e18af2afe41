/*
 * Declares the Retrofit 1 endpoint contract the app uses to reach its backend: vendor login and
 * registration, orders and tasks, support data, wallet and payment actions, contacts, fares and
 * city lookups. ApiClient.getApiService(), used by SupportPanelService, supplies a
 * RestAdapter-built implementation, which turns each method into an HTTP request against that
 * adapter's endpoint. Methods that take a trailing Callback run asynchronously and report through
 * success or failure. The two methods that return Response block the calling thread until the
 * reply arrives. Form calls send a map of string fields, while @Body calls serialize a model
 * object with the adapter's converter.
 */
package app.sytetec.apis;

import app.sytetec.models.AddExtraDeliveryModel;
import app.sytetec.models.CancellableModel;
import app.sytetec.models.DeleteDelivery;
import app.sytetec.models.GenerateTicketModel;
import app.sytetec.models.GetAllCitiesModel;
import app.sytetec.models.GetTaskes;
import app.sytetec.models.GetTasksOrderModel;
import app.sytetec.models.OrderSingleResponse;
import app.sytetec.models.PayUModel;
import app.sytetec.models.PlaceOrderModel;
import app.sytetec.models.PreLoginResponse;
import app.sytetec.models.UpdateUserConfigModel;
import app.sytetec.models.UserInfoModel;
import app.sytetec.retrofit.model.AddGSTResponse;
import app.sytetec.retrofit.model.AddressExecuteResponse;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.FareEstimateModel;
import app.sytetec.retrofit.model.FareEstimateResponse;
import app.sytetec.retrofit.model.ForceAssignDriverResponse;
import app.sytetec.retrofit.model.Notifications.NotificationResponseModel;
import app.sytetec.retrofit.model.PickupFare;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.retrofit.model.ShowPanelResponse;
import app.sytetec.retrofit.model.VerifyResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * Each path begins with a slash and is resolved against the endpoint the adapter was built with;
 * the annotations, not the method names, decide the HTTP verb and how the body is encoded.
 */
public interface ApiService {

    /**
     * Sends the params map as form fields and parses the reply into PickupFare;
     * getCityFromPickupSecond at the end declares the same path and response type.
     */
    @FormUrlEncoded
    @POST("/v1/vendor/get_city_from_pickup")
    void fetchPickupFare(@FieldMap Map<String, String> params, Callback<PickupFare> responseCallback);

    @FormUrlEncoded
    @POST("/fetch_app_support_data")
    void fetchAppSupportData(@FieldMap Map<String, String> params, Callback<ShowPanelResponse> responseCallback);

    @FormUrlEncoded
    @POST("/v1/vendor/add_gst_number")
    void addGstNumber(@FieldMap Map<String, String> params, Callback<AddGSTResponse> responseCallback);

    /**
     * Posts to the bare vendor prefix path and parses the reply as AddGSTResponse, the same type
     * that addGstNumber uses.
     */
    @FormUrlEncoded
    @POST("/v1/vendor/")
    void sendFeedback(@FieldMap Map<String, String> params, Callback<AddGSTResponse> responseCallback);

    @FormUrlEncoded
    @POST("/submit_login_query")
    void supportQuery(@FieldMap Map<String, String> params, Callback<CommonResponse> responseCallback);

    /**
     * This call and fetchDriverStatus both parse into ForceAssignDriverResponse; only their paths
     * differ.
     */
    @FormUrlEncoded
    @POST("/get_available_drivers_for_merchant_app")
    void fetchAvailableDrivers(@FieldMap Map<String, String> params, Callback<ForceAssignDriverResponse> responseCallback);

    @FormUrlEncoded
    @POST("/fetch_driver_availability_for_merchant")
    void fetchDriverStatus(@FieldMap Map<String, String> params, Callback<ForceAssignDriverResponse> responseCallback);

    @FormUrlEncoded
    @POST("/insert_neft_details")
    void submitNeft(@FieldMap Map<String, String> params, Callback<CommonResponse> responseCallback);

    @FormUrlEncoded
    @POST("/fetch_pushes_for_merchant")
    void fetchPushesForMerchant(@FieldMap Map<String, String> params, Callback<NotificationResponseModel> responseCallback);

    /**
     * Synchronous: it returns the raw Response instead of taking a Callback, so the caller's
     * thread waits for the whole round trip. On Android that must be off the main thread, and in
     * Retrofit 1 a failed call throws RetrofitError here rather than reporting through a callback.
     */
    @FormUrlEncoded
    @POST("/get_active_app_list")
    Response fetchAppList(@FieldMap Map<String, String> params);

    @POST("/add_new_delivery_from_app")
    void addExtraDelivery(@Body AddExtraDeliveryModel model, Callback<CommonResponse> callback);

    /**
     * Parses into SettleUserDebt, a response type shared with many other calls in this interface,
     * including the order, wallet and registration calls.
     */
    @POST("/cancel_task")
    void cancelTask(@Body CancellableModel model, Callback<SettleUserDebt> responseCallback);

    @POST("/delete_delivery_from_app")
    void deleteDelivery(@Body DeleteDelivery model, Callback<CommonResponse> responseCallback);

    @POST("/generate_support_ticket")
    void generateSupportTicket(@Body GenerateTicketModel model, Callback<CommonResponse> responseCallback);

    @POST("/get_tasks_based_on_type")
    void getTasks(@Body GetTaskes model, Callback<GetTasksOrderModel> responseCallback);

    @POST("/submit_order")
    void submitOrder(@Body PlaceOrderModel model, Callback<SettleUserDebt> responseCallback);

    @POST("/v1/vendor/update_vendor_attribute_app")
    void updateVendorAttribute(@Body UpdateUserConfigModel model, Callback<SettleUserDebt> responseCallback);

    @POST("/fetch_estimated_fare")
    void fareEstimate(@Body FareEstimateModel model, Callback<FareEstimateResponse> responseCallback);

    /**
     * Sends one form field named user_name instead of a map.
     */
    @FormUrlEncoded
    @POST("/get_sign_up_info")
    void fetchCities(@Field("user_name")String user_name, Callback<GetAllCitiesModel> responseCallback);

    /**
     * The login_using_* calls and verifyOtp parse into VerifyResponse, while the register,
     * duplicate registration and forgot password calls below parse into SettleUserDebt.
     */
    @FormUrlEncoded
    @POST("/v1/vendor/login_using_access_token")
    void loginUsingAccessToken(@FieldMap Map<String,String> params,Callback<VerifyResponse> cb);

    /**
     * The only GET in this interface; it takes no parameters, so only the path is sent.
     */
    @GET("/v1/vendor/fetch_pre_login_data")
    void fetchPreLogin(Callback<PreLoginResponse> cb);

    /**
     * Multipart upload: the TypedFile is sent as a part named file, with its own MIME type, and no
     * other part or token goes with it.
     */
    @Multipart
    @POST("/upload_vendor_order_img")
    void uploadVendorOrderImage(@Part("file") TypedFile file, Callback<SettleUserDebt> cb);

    /**
     * Synchronous like fetchAppList, so the same threading and error rules apply.
     */
    @FormUrlEncoded
    @POST("/update_user_installed_app")
    Response uploadAppData(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("/v1/vendor/login_using_email")
    void loginUsingEmailOrPhone(@FieldMap Map<String,String> params,Callback<VerifyResponse> cb);

    @FormUrlEncoded
    @POST("/v1/vendor/login_using_facebook")
    void loginUsingFacebook(@FieldMap Map<String,String> params,Callback<VerifyResponse> cb);

    @FormUrlEncoded
    @POST("/v1/vendor/register_using_google")
    void registerUsingGoogle(@FieldMap Map<String,String> params,Callback<SettleUserDebt> cb);

    @FormUrlEncoded
    @POST("/v1/vendor/register")
    void registerUsingEmail(@FieldMap Map<String,String> params,Callback<SettleUserDebt> cb);

    @FormUrlEncoded
    @POST("/v1/vendor/request_dup_registration")
    void requestDupRegistration(@FieldMap Map<String,String> params,Callback<SettleUserDebt> cb);

    @FormUrlEncoded
    @POST("/v1/vendor/forgot_password")
    void forgotPassword(@FieldMap Map<String,String> params,Callback<SettleUserDebt> cb);

    @FormUrlEncoded
    @POST("/v1/vendor/register_using_facebook")
    void registerUsingFacebook(@FieldMap Map<String,String> params,Callback<SettleUserDebt> cb);

    @FormUrlEncoded
    @POST("/v1/vendor/login_using_google")
    void loginUsingGoogle(@FieldMap Map<String,String> params,Callback<VerifyResponse> cb);

    @FormUrlEncoded
    @POST("/v1/vendor/verify_otp")
    void verifyOtp(@FieldMap Map<String,String> params, Callback<VerifyResponse> cb);


    @FormUrlEncoded
    @POST("/settle_debt")
    void settleUserDebt(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/fetch_wallet_balance")
    void fetchWalletBalance(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/send_otp_via_call")
    void sendOtpViaCall(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/v1/paytm/request_otp")
    void requestPaytmOtp(@FieldMap Map<String, String> params,Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/v1/paytm/login_with_otp")
    void loginWithPaytmOtp(@FieldMap Map<String, String> params,Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/v1/paytm/auth/unlink")
    void unlinkPaytm(@FieldMap Map<String, String> params, Callback<SettleUserDebt> callback);

    @FormUrlEncoded
    @POST("/get_transaction_history")
    void getTransactionHistory(@FieldMap Map<String, String> params,Callback<SettleUserDebt> callback);

    /**
     * Uses the /v2 prefix; every other versioned path here is under /v1.
     */
    @FormUrlEncoded
    @POST("/v2/search_delivery_by_phone")
    void findUser(@FieldMap Map<String, String> params,Callback<UserInfoModel> callback);



    /**
     * fetchAddresses, requestPickup and removeAddress all go to the *_contacts paths and parse
     * into AddressExecuteResponse; requestPickup posts to insert_contacts.
     */
    @FormUrlEncoded
    @POST("/get_contacts")
    void fetchAddresses(@FieldMap Map<String, String> params,Callback<AddressExecuteResponse> callback);

    @FormUrlEncoded
    @POST("/insert_contacts")
    void requestPickup(@FieldMap Map<String, String> params,Callback<AddressExecuteResponse> callback);

    @FormUrlEncoded
    @POST("/delete_contacts")
    void removeAddress(@FieldMap Map<String, String> params,Callback<AddressExecuteResponse> callback);

    @FormUrlEncoded
    @POST("/get_task_details")
    void getOrderDetails(@FieldMap Map<String, String> params,Callback<OrderSingleResponse> callback);

    @FormUrlEncoded
    @POST("/create_payu_transaction")
    void getPayUPaymentData(@FieldMap Map<String, String> params,Callback<PayUModel> callback);

    /**
     * Same path and response type as fetchPickupFare.
     */
    @FormUrlEncoded
    @POST("/v1/vendor/get_city_from_pickup")
    void getCityFromPickupSecond(@FieldMap Map<String, String> params,Callback<PickupFare> callback);
}
