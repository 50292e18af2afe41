/*
 * Builds the Retrofit services lazily and caches them in static fields. Every getter first calls
 * ensureClient, which runs initClient while apiService is null. initClient reads the server
 * address from AppConfig unless initBaseUrl has already set it. apiService, restaurantApi and
 * merchantApi share one Gson adapter. PaytmApi uses a string converter on the same address, and
 * GeocodeApi uses the maps address. resetClient makes the next getter rebuild all five against the
 * server address current at that time.
 */
package app.sytetec.retrofit;

import com.google.gson.Gson;

import app.sytetec.apis.ApiService;
import app.sytetec.apis.GeocodeApi;
import app.sytetec.apis.MerchantApi;
import app.sytetec.apis.PaytmApi;
import app.sytetec.apis.RestaurantApi;
import app.sytetec.config.AppConfig;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * The Retrofit 1 services of the vendor backend, built for the server AppConfig reports.
 * FULL logging makes Retrofit buffer each body, so callers can read it again as a TypedByteArray.
 */
public class ApiClient {

    /**
     * Cached server address; initBaseUrl overwrites it with the current value from AppConfig.
     */
    private static String baseUrl;
    private static ApiService apiService;
    private static RestaurantApi restaurantApi;
    private static MerchantApi merchantApi;
    private static GeocodeApi geocodeApi;
    private static PaytmApi paytmApi;

    public static void initBaseUrl() {
        baseUrl = AppConfig.getServerUrl();
    }

    public static synchronized void initClient() {
        // The null check keeps an address already set by initBaseUrl.
        if (baseUrl == null) {
            initBaseUrl();
        }
        RestAdapter adapter = build(baseUrl, new GsonConverter(new Gson()));
        apiService = adapter.create(ApiService.class);
        restaurantApi = adapter.create(RestaurantApi.class);
        merchantApi = adapter.create(MerchantApi.class);
        // PaytmApi answers are read as plain text.
        paytmApi = build(baseUrl, new StringConverter()).create(PaytmApi.class);
        // Unlike baseUrl, the maps address is read again from AppConfig on every initClient.
        geocodeApi = build(AppConfig.getMapsApiUrl(), new GsonConverter(new Gson())).create(GeocodeApi.class);
    }

    private static RestAdapter build(String endpoint, retrofit.converter.Converter converter) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(converter)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
    }

    /**
     * Clearing apiService alone is enough to force a full rebuild, because ensureClient checks
     * only that field for every getter. The other services keep their old instances until that
     * rebuild happens.
     */
    public static synchronized void resetClient() {
        baseUrl = null;
        apiService = null;
    }

    /**
     * The method is synchronized, so concurrent first calls build the services only once;
     * initClient's own lock can be re-entered from here.
     */
    private static synchronized void ensureClient() {
        if (apiService == null) {
            initClient();
        }
    }

    /**
     * Same instance as getApiService.
     */
    public static ApiService getApi() {
        return getApiService();
    }

    public static ApiService getApiService() {
        ensureClient();
        return apiService;
    }

    public static RestaurantApi getService() {
        ensureClient();
        return restaurantApi;
    }

    /**
     * This and getRestoService return the same RestaurantApi instance as getService.
     */
    public static RestaurantApi getMenusApiService() {
        return getService();
    }

    public static RestaurantApi getRestoService() {
        return getService();
    }

    public static MerchantApi getFreshApiService() {
        ensureClient();
        return merchantApi;
    }

    public static PaytmApi getPaytmApi() {
        ensureClient();
        return paytmApi;
    }

    public static GeocodeApi getGeocodeApi() {
        ensureClient();
        return geocodeApi;
    }
}
