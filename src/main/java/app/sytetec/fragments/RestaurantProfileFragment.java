/*
 * Shows a restaurant's profile as two lists, restaurant info and payment info, filled from one API
 * request. onCreateView inflates the data binding and calls initAdapters, which binds a
 * UserConfigAdapter to each list field and starts loadProfile. On success, the response is cast to
 * RestaurantProfileResponse, both lists are refilled in place, and both adapters are notified.
 * Failure callbacks, item selections and clicks do nothing beyond their return values.
 */
package app.sytetec.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.UserConfigAdapter;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.databinding.AbstractInfoBinding;
import app.sytetec.models.RestroModel;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.retrofit.model.RestaurantProfileResponse;
import app.sytetec.utils.AppSession;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class RestaurantProfileFragment extends AbstractDodoFragment implements View.OnClickListener, UserConfigAdapter.ConfigItemSelectedListener {

    private static final String TAG = "RestaurantProfileFragment";
    private HomeActivity homeActivity;
    private AbstractInfoBinding profileBinding;
    private LinearLayoutManager retroLayoutManager, paymentLayoutManager;
    private UserConfigAdapter restroInfoAdapter, paymentAdapter;
    /**
     * The lists given to the two adapters; onProfileLoaded refills these same list objects.
     */
    private ArrayList<RestroModel> restroInfo = new ArrayList<>();
    private ArrayList<RestroModel> paymentInfo = new ArrayList<>();
    private Bus mBus;
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        profileBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_restro_profile, container, false);
        View view = profileBinding.getRoot();
        homeActivity = (HomeActivity) getActivity();
        // initAdapters needs homeActivity set first, because it builds the layout managers with
        // it; it also starts the profile load.
        initAdapters();
        return view;
    }

    private void initAdapters() {
        retroLayoutManager = new LinearLayoutManager(homeActivity);
        paymentLayoutManager = new LinearLayoutManager(homeActivity);
        restroInfoAdapter = new UserConfigAdapter(R.layout.item_user_config, restroInfo, 0);
        paymentAdapter = new UserConfigAdapter(R.layout.item_user_config, paymentInfo, 1);
        profileBinding.infoList.setAdapter(restroInfoAdapter);
        profileBinding.paymentList.setAdapter(paymentAdapter);
        loadProfile();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigItemSelected(int section, int position) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the profile with the session's access token. Only onSuccess acts on the reply; the
     * other callbacks return false and do nothing else.
     */
    private void loadProfile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        new ApiRequest<CommonResponse>(getActivity())
                .setPutAccessToken(true)
                .loadData(params, ApiEndpoint.RESTAURANT_PROFILE, new ApiCallback<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response, String message, int response_code) {
                        // The response is cast to RestaurantProfileResponse, so this endpoint must
                        // return that class or the cast throws ClassCastException.
                        onProfileLoaded((RestaurantProfileResponse) response);
                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public boolean onFailure(CommonResponse response, String message, int response_code) {
                        return false;
                    }

                    @Override
                    public boolean hasNetwork() {
                        return false;
                    }

                    @Override
                    public boolean handleException(Exception e) {
                        return false;
                    }

                    @Override
                    public boolean handleRetrofitError(RetrofitError error) {
                        return false;
                    }
                });
    }

    private void onProfileLoaded(RestaurantProfileResponse response) {
        // Each list is cleared before addAll, so a new load replaces the rows instead of appending
        // to them. Both getters must return non-null collections, since addAll of null throws
        // NullPointerException.
        restroInfo.clear();
        restroInfo.addAll(response.getRestaurantInfo());
        paymentInfo.clear();
        paymentInfo.addAll(response.getPaymentInfo());
        // Both adapters are notified only after both lists have been refilled.
        restroInfoAdapter.notifyDataSetChanged();
        paymentAdapter.notifyDataSetChanged();
    }
}
