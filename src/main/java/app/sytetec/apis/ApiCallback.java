package app.sytetec.apis;

import app.sytetec.retrofit.model.CommonResponse;

import retrofit.RetrofitError;

/**
 * Callback hooks for API calls whose response type extends CommonResponse.
 */
public interface ApiCallback<T extends CommonResponse> {

    boolean onFailure(T loginResponse, String msg, int flag);

    void onSuccess(T loginResponse, String msg, int flag);

    default void hideLoading() {
    }

    boolean handleException(Exception error);

    boolean hasNetwork();

    default boolean handleRetrofitError(RetrofitError error) {
        return false;
    }
}
