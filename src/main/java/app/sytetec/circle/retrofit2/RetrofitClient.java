/*
 * Lazily creates and caches one Retrofit instance per backend, each with a Gson converter and its
 * own OkHttp client, and hands out ApiInterface proxies from them. Base URLs come from AppConfig:
 * the main app URL for getApi and getRetrofit, the maps URL for getDynamicApi, and the payment
 * gateway URL for both payment getters. The cached instances sit in public static fields, so
 * setting one to null makes the next getter build a new one. ErrorParser depends on getRetrofit
 * sharing the main instance with getApi.
 */
package app.sytetec.circle.retrofit2;

import app.sytetec.config.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit2 Client
 * Supports Timeout and Interceptor logger.
 */

public class RetrofitClient {

    public static Retrofit retrofit = null;
    public static Retrofit paymentRetrofit = null;
    public static Retrofit paymentRetrofitAlt = null;

    public static ApiInterface getApi() {
        if (retrofit == null) {
            // Retrofit rejects a base URL that does not end in '/', and the relative routes in
            // ApiInterface are appended to this URL's path.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.getCircleInUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createClientBuilder().build())
                    .build();
        }
        // create returns a new proxy on each call, while the Retrofit instance and its client are
        // reused.
        return retrofit.create(ApiInterface.class);
    }
    public static Retrofit dynamicRetrofit = null;
    /**
     * Separate instance on the maps URL, so a relative route such as place/autocomplete/json is
     * appended to that URL's path.
     */
    public static ApiInterface getDynamicApi() {
        if (dynamicRetrofit == null) {
            try {
                dynamicRetrofit = new Retrofit.Builder()
                        .baseUrl(AppConfig.getMapsApiUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(createClientBuilder().build())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dynamicRetrofit.create(ApiInterface.class);
    }

    public static ApiInterface getPaymentApi() {
        if (paymentRetrofit == null) {
            try {
                paymentRetrofit = new Retrofit.Builder()
                        .baseUrl(AppConfig.getPaymentGatewayUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(createClientBuilder().build())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return paymentRetrofit.create(ApiInterface.class);
    }

    /**
     * Builds a second instance on the same payment gateway URL, cached apart from paymentRetrofit
     * and with its own OkHttp client and connection pool.
     */
    public static ApiInterface getPaymentApiAlt() {
        if (paymentRetrofitAlt == null)
            try {
                paymentRetrofitAlt = new Retrofit.Builder()
                        .baseUrl(AppConfig.getPaymentGatewayUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(createClientBuilder().build())
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return paymentRetrofitAlt.create(ApiInterface.class);
    }

    /**
     * Returns the raw instance rather than a proxy; it shares the retrofit field with getApi, so
     * whichever of the two runs first builds it.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.getCircleInUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createClientBuilder().build())
                    .build();
        }
        return retrofit;
    }

    /**
     * A fresh builder on each call gives every Retrofit instance its own client. Read and connect
     * timeouts are 30 seconds each, so a call that cannot connect, or stalls between reads, fails
     * after that time.
     */
    private static OkHttpClient.Builder createClientBuilder() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request and response bodies carry credentials, tokens and OTPs; keep them out of the logs
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);

        // Added as an application interceptor, so it sees each call once, before OkHttp's retries
        // and redirects.
        builder.addInterceptor(interceptor);
        return builder;
    }

}
