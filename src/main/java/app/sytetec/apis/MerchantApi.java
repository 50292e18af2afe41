/*
 * Retrofit interface for asynchronous merchant endpoints. Each method returns nothing and hands
 * the parsed response model to its Callback. Most methods post form-url-encoded fields taken from
 * a string map. billOrder instead sends a model object as the request body, using whatever
 * converter the adapter is configured with.
 */
package app.sytetec.apis;

import app.sytetec.models.GenrateBillModel;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.FreshAddItemModel;
import app.sytetec.retrofit.model.FreshCatalogModel;
import app.sytetec.retrofit.model.FreshFilterModel;
import app.sytetec.retrofit.model.FreshLiveInventoryModel;
import app.sytetec.retrofit.model.FreshOrderDetailModel;
import app.sytetec.retrofit.model.SettleUserDebt;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface MerchantApi {

    /**
     * Despite the method name, this posts to the vendor-orders path, and its response is parsed as
     * a catalog model.
     */
    @FormUrlEncoded
    @POST("/merchant/get_vendor_orders")
    void catalog(@FieldMap Map<String, String> map,
                         Callback<FreshCatalogModel> callback); 
    @FormUrlEncoded
    @POST("/merchant/view_order_detail")
    void orderDetail(@FieldMap Map<String, String> map,
                         Callback<FreshOrderDetailModel> callback);
    /**
     * The order-update response is parsed with the same model that orderDetail uses.
     */
    @FormUrlEncoded
    @POST("/merchant/update_order")
    void updateOrderStatus(@FieldMap Map<String, String> map,
                         Callback<FreshOrderDetailModel> callback);
    /**
     * Posts to the same bill_order path as billOrder, but sends form fields and expects a catalog
     * model back.
     */
    @FormUrlEncoded
    @POST("/merchant/bill_order")
    void generateBill(@FieldMap Map<String, String> map,
                        Callback<FreshCatalogModel> callback);
    /**
     * Has no FormUrlEncoded annotation because the body is a single serialized object rather than
     * fields, and the reply is parsed as a SettleUserDebt.
     */
    @POST("/merchant/bill_order")
    void billOrder(@Body GenrateBillModel genrateBillModel,
                        Callback<SettleUserDebt> callback);




    /**
     * Returns the vendor's current product list, parsed as a live-inventory model.
     */
    @FormUrlEncoded
    @POST("/merchant/get_vendor_products")
    void vendorProducts(@FieldMap Map<String, String> map,
                           Callback<FreshLiveInventoryModel> callback);
    @FormUrlEncoded
    @POST("/merchant/update_vendor_product")
    void updateVendorProduct(@FieldMap Map<String, String> map,
                           Callback<CommonResponse> callback);
    /**
     * Searches the catalogue, and its results come back as an add-item model, presumably for use
     * with addVendorProduct below.
     */
    @FormUrlEncoded
    @POST("/merchant/search_catalogue_items")
    void searchProduct(@FieldMap Map<String, String> map,
                           Callback<FreshAddItemModel> callback);
    @FormUrlEncoded
    @POST("/merchant/add_vendor_product")
    void addVendorProduct(@FieldMap Map<String, String> map,
                           Callback<CommonResponse> callback);



    /**
     * Both category lookups share one filter response model, so they differ only in their path.
     */
    @FormUrlEncoded
    @POST("/merchant/get_super_categories")
    void getSuperCategory(@FieldMap Map<String, String> map,
                                Callback<FreshFilterModel> callback);
    @FormUrlEncoded
    @POST("/merchant/get_categories")
    void getCategory(@FieldMap Map<String, String> map,
                       Callback<FreshFilterModel> callback);

}
