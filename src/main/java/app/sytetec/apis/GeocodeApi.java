/*
 * Retrofit interface that sends an asynchronous GET to the geocode JSON endpoint, with each map
 * entry sent as a query parameter.
 */
package app.sytetec.apis;

import app.sytetec.models.GoogleGeocodeResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface GeocodeApi {

	@GET("/geocode/json")
	void getGeocode(@QueryMap Map<String, String> params, Callback<GoogleGeocodeResponse> testCallback);
}
