/*
 * Builds a radio group of cancel reasons from the cached login response, with an optional note
 * field. On submit, writes the chosen reason's text and the trimmed note into the CancellableModel
 * received in the constructor, then posts it with the Retrofit service. The reply body is read
 * again as raw JSON: auth errors are handled first, then the "flag" field decides between success
 * and an alert. On success the order manager is marked for reload, the screen goes back, and that
 * order's details are fetched again.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.models.CancellableModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Cancels a delivery order, whole (key_type 1) or some of its stops (key_type 2), with one of the
 * login data's cancel reasons and an optional note. On success the order is fetched again and the
 * screen goes back to it.
 */
public class CancelDeliveryFrament extends AbstractDodoFragment {

    /**
     * Set only through the one-argument constructor and never stored in the arguments. An instance
     * re-created through the empty constructor has it null, and submitCancel then just goes back.
     */
    private CancellableModel cancellableModel;
    private HomeActivity homeActivity;
    private RadioGroup reasonGroup;
    private EditText additionalReason;

    /**
     * The framework uses this constructor when it re-creates the fragment.
     */
    public CancelDeliveryFrament() {
    }

    public CancelDeliveryFrament(CancellableModel cancellableModel) {
        this.cancellableModel = cancellableModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_cancel_delivery, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().cancelOrderLabel);
        reasonGroup = (RadioGroup) rootView.findViewById(R.id.cancel_reasons);
        additionalReason = (EditText) rootView.findViewById(R.id.cancel_additional_reason);
        // Each login-data reason becomes one radio button inflated from item_cancel_reason. The
        // list order is the on-screen order.
        List<String> reasons = homeActivity.getUserResponse().getData().getCancelReasons();
        for (int i = 0; i < reasons.size(); i++) {
            RadioButton reason = (RadioButton) inflater.inflate(R.layout.item_cancel_reason, reasonGroup, false);
            // The ids run from 1 upward, so they are positive and distinct within the group; the
            // third reason, for example, gets id 3. submitCancel finds the checked button again by
            // this id.
            reason.setId(i + 1);
            reason.setText(reasons.get(i));
            reasonGroup.addView(reason);
        }
        // The login data's text replaces the note field's hint only when it is non-empty.
        // Otherwise the layout's own hint stays.
        if (!TextUtils.isEmpty(homeActivity.getUserResponse().getData().getAdditionalCancelReasons())) {
            additionalReason.setHint(homeActivity.getUserResponse().getData().getAdditionalCancelReasons());
        }
        Button submit = (Button) rootView.findViewById(R.id.cancel_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCancel();
            }
        });
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().cancelOrderLabel);
        }
    }

    private void submitCancel() {
        // With no model there is nothing to send, so the button only leaves the screen.
        if (cancellableModel == null) {
            homeActivity.onBackPressed();
            return;
        }
        // RadioGroup reports -1 when no button is checked. The user gets a prompt and nothing is
        // sent.
        if (reasonGroup.getCheckedRadioButtonId() == -1) {
            showMessage(homeActivity, getString(R.string.select_cancel_reason));
            return;
        }
        hideKeyboard(additionalReason);
        // What is sent is the button's text, the same string as in getCancelReasons, not its index
        // or id.
        cancellableModel.setCancel_reason(((RadioButton) reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId())).getText().toString());
        // Trimmed, so a note of only spaces goes out as an empty string.
        cancellableModel.setCancel_additional_reason(additionalReason.getText().toString().trim());
        // Both callbacks dismiss this dialog first, whatever the outcome.
        DialogUtils.showLoadingDialog(homeActivity, getString(R.string.loading));
        ApiClient.getApiService().cancelTask(cancellableModel, new Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                DialogUtils.dismissLoadingDialog();
                try {
                    // The outcome is read from the raw body's "flag" rather than from the typed
                    // result. A body that is not a TypedByteArray, or not JSON, falls to the catch
                    // and shows the server-error alert.
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    // When handleAuthError returns true it has dealt with the response, and
                    // nothing more happens here.
                    if (!SplashNewActivity.handleAuthError(homeActivity, jObj)) {
                        if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == jObj.optInt("flag")) {
                            showMessage(homeActivity, VendorDataParser.getErrorMessage(jObj));
                            // The reload flag is set before going back, and the order's details
                            // are requested after the back press, using the same order_id as the
                            // cancelled model.
                            homeActivity.orderManager.needsReload = true;
                            homeActivity.onBackPressed();
                            homeActivity.orderManager.refetchOrderDetails(String.valueOf(cancellableModel.order_id), 1);
                        } else {
                            // Any other flag shows the server's message and keeps this screen
                            // open, with its selection, for another try.
                            DialogUtils.showAlertDialog(homeActivity, "", VendorDataParser.getErrorMessage(jObj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showAlertDialog(homeActivity, "", getString(R.string.dialog_error_server));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.dismissLoadingDialog();
                // A transport failure only shows the connection-lost alert, and the model keeps
                // the reason and note just written into it.
                DialogUtils.showAlertDialog(homeActivity, "", getString(R.string.dialog_error_connection_lost));
            }
        });
    }
}
