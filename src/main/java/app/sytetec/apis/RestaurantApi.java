/*
 * Declares Retrofit 1 endpoints for restaurant, order, campaign, tracking and vendor-profile
 * calls; each method returns void and delivers its parsed result or a RetrofitError asynchronously
 * through its Callback. Most methods send a form-encoded @FieldMap, while
 * getRestoManagementByFilter and updateRestoItem send a @Body object serialised by the adapter's
 * converter. Each Callback's type parameter is the class the converter builds from the response,
 * so a method's response shape follows that type, not its name. Several methods share a path and
 * differ only in name or response type.
 */
package app.sytetec.apis;

import app.sytetec.models.BusinessToolResponse;
import app.sytetec.models.CampaignResponseModel;
import app.sytetec.models.CampaignsListResponse;
import app.sytetec.models.FilterModel;
import app.sytetec.models.RestroModelResponse;
import app.sytetec.models.TrackSession;
import app.sytetec.models.UpdateRestoItem;
import app.sytetec.models.UserLoginModel;
import app.sytetec.retrofit.model.CancelMenuReasons;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.FilterModelResponse;
import app.sytetec.retrofit.model.MenuInvoiceResponse;
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.retrofit.model.RestaurantProfileResponse;
import app.sytetec.retrofit.model.RestoManagementModel;
import app.sytetec.retrofit.model.SettleUserDebt;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RestaurantApi {

    /**
     * Posts a FilterModel as the request body to the same path settleDebt reaches with form
     * fields; both expect a RestoManagementModel.
     */
    @POST("/delivery/app/get_restaurant_item")
    void getRestoManagementByFilter(@Body FilterModel body, Callback<RestoManagementModel> callback);



    @POST("/delivery/app/update_menu_item")
    void updateRestoItem(@Body UpdateRestoItem body, Callback<FilterModelResponse> callback);



    @FormUrlEncoded
    @POST("/delivery/app/restaurant_orders")
    void fetchMenuOrder(@FieldMap Map<String, String> req,
                             Callback<MenuOrderResponse> return_news);


    @FormUrlEncoded
    @POST("/delivery/app/update_restaurant_profile")
    void updateRestaurantProfile(@FieldMap Map<String, String> req,
                             Callback<SettleUserDebt> return_news);

    /**
     * Posts to accept_order and, like the reject_order, self_delivery, set_delivery_type and
     * create_delivery_task calls below, parses the reply as a MenuOrderResponse.
     */
    @FormUrlEncoded
    @POST("/delivery/app/accept_order")
    void fetchCatalog(
            @FieldMap Map<String, String> req,
            Callback<MenuOrderResponse> accept_order);

    @FormUrlEncoded
    @POST("/delivery/app/reject_order")
    void updateOrderStatus(
            @FieldMap Map<String, String> req,
            Callback<MenuOrderResponse> rejectResponseModelCallBack);

    /**
     * fetchOrderDetail, generateBill and fetchVendorProducts all post to self_delivery with
     * identical signatures, so the server receives the same kind of request whichever is called;
     * only the fields the caller puts in the map differ.
     */
    @FormUrlEncoded
    @POST("/delivery/app/self_delivery")
    void fetchOrderDetail(
            @FieldMap Map<String, String> req,
            Callback<MenuOrderResponse> rejectResponseModelCallBack);

    @FormUrlEncoded
    @POST("/delivery/app/self_delivery")
    void generateBill(
            @FieldMap Map<String, String> req,
            Callback<MenuOrderResponse> rejectResponseModelCallBack);

    @FormUrlEncoded
    @POST("/delivery/app/self_delivery")
    void fetchVendorProducts(
            @FieldMap Map<String, String> req,
            Callback<MenuOrderResponse> rejectResponseModelCallBack);

    @FormUrlEncoded
    @POST("/delivery/app/set_delivery_type")
    void submitFeedback(
            @FieldMap Map<String, String> req,
            Callback<MenuOrderResponse> rejectResponseModelCallBack);

    @FormUrlEncoded
    @POST("/delivery/app/create_delivery_task")
    void fetchBusinessTools(
            @FieldMap Map<String, String> req,
            Callback<MenuOrderResponse> rejectResponseModelCallBack);

    @FormUrlEncoded
    @POST("/delivery/app/get_cancellation_reasons")
    void fetchCancelReasons(
            @FieldMap Map<String, String> req,
            Callback<CancelMenuReasons> callback);

    /**
     * Form-field counterpart of getRestoManagementByFilter on the same path.
     */
    @FormUrlEncoded
    @POST("/delivery/app/get_restaurant_item")
    void settleDebt(
            @FieldMap Map<String, String> req,
            Callback<RestoManagementModel> callback);

    /**
     * Posts to get_category_list and reads the reply as the same FilterModelResponse type that
     * updateRestoItem uses.
     */
    @FormUrlEncoded
    @POST("/delivery/app/get_category_list")
    void fetchWalletBalance(
            @FieldMap Map<String, String> req,
            Callback<FilterModelResponse> callback);

    @FormUrlEncoded
    @POST("/delivery/app/menu_invoice")
    void menuInvoice(
            @FieldMap Map<String, String> req,
            Callback<MenuInvoiceResponse> callback);

    @FormUrlEncoded
    @POST("/delivery/app/restaurant_profile")
    void restaurantProfile(
            @FieldMap Map<String, String> req,
            Callback<RestaurantProfileResponse> callback);

    @FormUrlEncoded
    @POST("/delivery/app/fetch_business_tools")
    void fetchBusinessTool(
            @FieldMap Map<String, String> req,
            Callback<BusinessToolResponse> callback);

    @FormUrlEncoded
    @POST("/delivery/app/update_business_tool_interest")
    void updateBusinessTool(
            @FieldMap Map<String, String> req,
            Callback<CommonResponse> callback);

    /**
     * The three campaign calls share the /delivery/app/campaign/ prefix; create returns only a
     * CommonResponse, while details and fetch return typed models.
     */
    @FormUrlEncoded
    @POST("/delivery/app/campaign/details")
    void createCampaignDetails(
            @FieldMap Map<String, String> req,
            Callback<CampaignResponseModel> callback);

    @FormUrlEncoded
    @POST("/delivery/app/campaign/create")
    void createNewCampaign(
            @FieldMap Map<String, String> req,
            Callback<CommonResponse> callback);

    @FormUrlEncoded
    @POST("/delivery/app/campaign/fetch")
    void fetchCampaignData(
            @FieldMap Map<String, String> req,
            Callback<CampaignsListResponse> callback);

    @FormUrlEncoded
    @POST("/delivery/app/get_restaurants")
    void getRestroList(
            @FieldMap Map<String, String> req,
            Callback<RestroModelResponse> callback);

    /**
     * This path and store_live_tracking_data sit outside /delivery/app, directly under the
     * adapter's endpoint.
     */
    @FormUrlEncoded
    @POST("/track_session")
    void getTrackSession(@FieldMap Map<String, String> params, Callback<TrackSession> responseCallback);

    @FormUrlEncoded
    @POST("/store_live_tracking_data")
    void updateLiveTrackStatus(@FieldMap Map<String, String> params, Callback<SettleUserDebt> responseCallback);

    /**
     * Both vendor-profile calls under /v1/vendor return a UserLoginModel.
     */
    @FormUrlEncoded
    @POST("/v1/vendor/edit_profile_details")
    void updateProfile(@FieldMap Map<String, String> params,Callback<UserLoginModel> callback);

    @FormUrlEncoded
    @POST("/v1/vendor/verify_my_contact_number")
    void submitNewMobile(@FieldMap Map<String, String> params,Callback<UserLoginModel> callback);
}
