/*
 * Declares the server routes as a Retrofit interface, which RetrofitClient turns into callable
 * proxies whose Call objects run the requests; failed responses are then turned into ErrorResponse
 * by ErrorParser. Every route but the last is a form-encoded POST whose body fields come from a
 * string map, which RequestParams.Builder can produce. The same interface serves clients built on
 * different base URLs, so which host answers a route depends on the getter used to obtain the
 * proxy. Routes with a leading slash resolve from the host root and drop any path in the base URL,
 * while routes without one are appended to the base URL's path.
 */
package app.sytetec.circle.retrofit2;

import app.sytetec.circle.models.CatalogData.CatalogResponse;
import app.sytetec.circle.models.ChangeStatusData.ChangeStatusResponse;
import app.sytetec.circle.models.CreateDispatchData.CreateDispatchResponse;
import app.sytetec.circle.models.CustomerListData.CustomerListResponse;
import app.sytetec.circle.models.DeliveryModesData.DeliveryModesResponse;
import app.sytetec.circle.models.FinalOrderResponse;
import app.sytetec.circle.models.GooglePredictionResponse;
import app.sytetec.circle.models.LoginData.LoginResponse;
import app.sytetec.circle.models.OrderSummaryData.GetOrderDetailsResponse;
import app.sytetec.circle.models.OrdersData.OrdersResponse;
import app.sytetec.circle.models.SalesData.SalesDetailChildData;
import app.sytetec.circle.models.TransactionResponse;
import app.sytetec.circle.models.UpiCollectResponse;
import app.sytetec.circle.models.WalletOTPResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * API interface for the calls and responses, using the retrofit library. This file
 * contains the routes of the api.
 */

public interface ApiInterface {

    /**
     * Each FieldMap entry becomes one form field of the request body; Retrofit rejects a map
     * holding a null key or value when it builds the request, so values should already be strings.
     */
    @FormUrlEncoded
    @POST("/api/user/userLogin")
    Call<LoginResponse> login(@FieldMap Map<String, String> param);

    /**
     * Unlike the other POST routes, logout sends one fixed field, access_token, taken straight
     * from the argument.
     */
    @FormUrlEncoded
    @POST("/api/user/userLogout")
    Call<ApiResponse> logout(@Field("access_token") String access_token);

    @FormUrlEncoded
    @POST("/api/category/catalog")
    Call<CatalogResponse> getCatalog(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/getOrderDetails")
    Call<GetOrderDetailsResponse> getOrderDetails(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/finalOrder")
    Call<FinalOrderResponse> finalOrder(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/orders")
    Call<OrdersResponse> orders(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/getSales")
    Call<SalesDetailChildData> getSales(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/changeOrderStatus")
    Call<ChangeStatusResponse> updateOrderStatus(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/customers/addCustomer")
    Call<ApiResponse> addCustomer(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/customers/addAddress")
    Call<ApiResponse> addAddress(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/editOrders")
    Call<ApiResponse> editOrder(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/cust_address_id_to_order")
    Call<ApiResponse> mapCustomerOrder(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/deleteOrders")
    Call<ApiResponse> deleteOrder(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/order/deleteItems")
    Call<ApiResponse> deleteItem(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/emails/recieptEmail")
    Call<ApiResponse> sendEmailReceipt(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/user/accessTokenLogin")
    Call<LoginResponse> loginViaAccessToken(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/customers/customerList")
    Call<CustomerListResponse> getCustomerList(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/delivery/createDispatch")
    Call<CreateDispatchResponse> createDispatch(@FieldMap Map<String, String> param);

    /**
     * cancelDelivery reads its reply into the same ChangeStatusResponse model as the order and
     * delivery status routes.
     */
    @FormUrlEncoded
    @POST("/api/delivery/cancelDelivery")
    Call<ChangeStatusResponse> cancelDelivery(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/delivery/getDeliveryModes")
    Call<DeliveryModesResponse> getDeliveryModes(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("/api/delivery/changeDeliveryStatus")
    Call<ChangeStatusResponse> updateDeliveryStatus(@FieldMap Map<String, String> param);

    /**
     * From here on the paths have no leading slash: with a base URL whose path is /v1/, this route
     * resolves to /v1/debit/debitWalletOTP, whereas /api/user/userLogin would ignore /v1/ and
     * resolve to /api/user/userLogin.
     */
    @FormUrlEncoded
    @POST("debit/debitWalletOTP")
    Call<WalletOTPResponse> walletOtp(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("debit/debitwallet")
    Call<TransactionResponse> initiateTransaction(@FieldMap Map<String, String> param);

    /**
     * upiCollect and upiGetTransactionStatus share one response model, so a status check is read
     * with the same fields as the collect request.
     */
    @FormUrlEncoded
    @POST("upi/collectRequest")
    Call<UpiCollectResponse> upiCollect(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("upi/statusCall")
    Call<UpiCollectResponse> upiGetTransactionStatus(@FieldMap Map<String, String> param);

    /**
     * This is the only GET route, so its map entries are URL-encoded into the query string instead
     * of a form body.
     */
    @GET("place/autocomplete/json")

    Call<GooglePredictionResponse> getAutoCompleteSearchResults(@QueryMap Map<String, String> param);


}
