/*
 * Retrofit interface that posts form fields to the add-money endpoint, with the response typed as
 * a plain String.
 */
package app.sytetec.apis;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PaytmApi {

	@FormUrlEncoded
	@POST("/v1/paytm/add_money")
	void addMoney(@FieldMap Map<String, String> params, Callback<String> callback);



}
