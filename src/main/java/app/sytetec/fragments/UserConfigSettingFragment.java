/*
 * Lists homeActivity.userConfigs with a UserConfigAdapter that reports each check box change to
 * onConfigItemSelected. That method compares the new status with the one kept in the login data's
 * attribute list, sends only the changed attribute, and on success stores it there and rewrites
 * the saved user data. A refused request or a network failure restores the row's status through
 * putBack. The displayed list and the attribute list are separate, and both are looked up by
 * indexOf on a model built from the attribute id.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.UserConfigAdapter;
import app.sytetec.models.UpdateUserConfigModel;
import app.sytetec.models.UserConfigModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.SharedPreferenceHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The vendor's settings (HomeActivity.userConfigs: which parts of the order form are shown), each
 * switched on or off with its check box and saved at once with update_vendor_attribute_app. The
 * saved statuses are kept in the stored login data; a refused change is put back.
 */
public class UserConfigSettingFragment extends AbstractDodoFragment implements UserConfigAdapter.ConfigItemSelectedListener {

    private HomeActivity homeActivity;
    private UserConfigAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_config, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().settingsLabel);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewConfig);
        recyclerView.setLayoutManager(new LinearLayoutManager(homeActivity));
        // putBack writes into homeActivity.userConfigs and notifies this adapter at the same
        // index, so its rows must follow that list's order.
        adapter = new UserConfigAdapter(R.layout.item_user_config, homeActivity.userConfigs, this, true);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().settingsLabel);
        }
    }

    /** The status the server holds for the attribute: the stored login data's, else on (1). */
    private UserConfigModel savedAttribute(int attributeId) {
        VerifyResponse.Datum data = homeActivity.getUserResponse().getData();
        // A null list is replaced with an empty one inside the login data, so the lookups and
        // additions below always have a list.
        if (data.getAttributesList() == null) {
            data.setAttributesList(new ArrayList<UserConfigModel>());
        }
        int index = data.getAttributesList().indexOf(new UserConfigModel(attributeId));
        if (index == -1) {
            // An attribute with no entry counts as on. For example, attribute 5 missing from a
            // list of 3 is added as (5, 1) and found at index 3.
            data.getAttributesList().add(new UserConfigModel(attributeId, 1, null));
            index = data.getAttributesList().size() - 1;
        }
        return data.getAttributesList().get(index);
    }

    @Override
    public void onConfigItemSelected(final int attributeId, final int status) {
        final UserConfigModel saved = savedAttribute(attributeId);
        // Nothing is sent when the status already matches, for example when a box that is already
        // on is ticked.
        if (saved.status == status) {
            return;
        }
        // The request holds a one-element list with only this attribute.
        ArrayList<UserConfigModel> attributes = new ArrayList<>();
        attributes.add(new UserConfigModel(attributeId, status, null));
        // The loading dialog is dismissed first in both callbacks.
        DialogUtils.showLoadingDialog(homeActivity, getString(R.string.loading));
        ApiClient.getApiService().updateVendorAttribute(new UpdateUserConfigModel(AppSession.currentSession.getAccessToken(), attributes),
                new Callback<SettleUserDebt>() {
                    @Override
                    public void success(SettleUserDebt response, Response raw) {
                        DialogUtils.dismissLoadingDialog();
                        if (response.getFlag() == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                            // saved is the entry held in the login data's list, so this change is
                            // already part of getUserResponse() when it is serialized below.
                            saved.status = status;
                            // The whole user response is written as JSON, not only this attribute.
                            SharedPreferenceHelper.putString(R.string.pref_user_data,
                                    new Gson().toJson(homeActivity.getUserResponse(), VerifyResponse.class));
                            showToast(homeActivity, response.getMessage());
                        } else {
                            // saved.status still holds the old value here, since only the success
                            // branch changes it.
                            putBack(attributeId, saved.status);
                            DialogUtils.showAlert(homeActivity, "", response.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogUtils.dismissLoadingDialog();
                        // Every failure shows the no-connection text, whatever the cause, after
                        // the row is restored.
                        putBack(attributeId, saved.status);
                        DialogUtils.showAlert(homeActivity, "", getString(R.string.no_internet_connection));
                    }
                });
    }

    private void putBack(int attributeId, int status) {
        // Finds the displayed row by attribute id, restores its status and redraws only that row,
        // so the check box matches the saved value.
        int index = homeActivity.userConfigs.indexOf(new UserConfigModel(attributeId));
        homeActivity.userConfigs.get(index).status = status;
        adapter.notifyItemChanged(index);
    }
}
