/*
 * Links the user's Paytm wallet in two steps that must run in order. First, requestOtp checks the
 * phone field and asks the server for an OTP. Then linkWallet sends the same phone number with the
 * OTP the user typed. Both requests are built by params() from the session's access token and the
 * phone field as it reads at that moment. Both answers go through WalletCallback, which shows a
 * loading dialog and calls onDone only when the flag is ACTION_COMPLETE. After linking, the wallet
 * manager is told, and refreshBalance closes the page once the session's Paytm status reads 1.
 */
package app.sytetec.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import retrofit.client.Response;

/**
 * Links a Paytm wallet: the phone number gets an OTP (/v1/paytm/request_otp), the OTP links the
 * wallet (/v1/paytm/login_with_otp). Once linked, the balances are fetched again and this page
 * closes (refreshBalance).
 */
public class AddPaytmFragment extends AbstractDodoFragment {

    private EditText phoneField, otpField;
    private View otpLayout;
    private TextView messageText;
    private HomeActivity homeActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_paytm, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(getString(R.string.wallet_link_paytm_title));
        phoneField = (EditText) view.findViewById(R.id.paytm_phone);
        otpField = (EditText) view.findViewById(R.id.paytm_otp);
        otpLayout = view.findViewById(R.id.paytm_otp_layout);
        messageText = (TextView) view.findViewById(R.id.paytm_message);
        // Prefilled with the last ten digits of the session's number but still editable, and
        // params() reads the field again at each tap.
        phoneField.setText(AppUtils.last10Digits(AppSession.currentSession.phoneNumber));
        view.findViewById(R.id.paytm_send_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOtp();
            }
        });
        view.findViewById(R.id.paytm_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkWallet();
            }
        });
        return view;
    }

    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        // Read at call time, so a number edited after the OTP was sent goes to the link call
        // without the phone check, which only requestOtp runs.
        params.put("phone_no", phoneField.getText().toString().trim());
        return params;
    }

    private void requestOtp() {
        if (!AppUtils.isValidPhone(phoneField.getText().toString().trim())) {
            showToast(getActivity(), getString(R.string.wallet_invalid_phone));
            return;
        }
        ApiClient.getApiService().requestPaytmOtp(params(), new WalletCallback(getActivity()) {
            @Override
            void onDone(SettleUserDebt answer, Response response) {
                messageText.setText(answer.getMessage());
                // Only a successful OTP request shows the OTP entry; a refused one shows the
                // server's message in an alert instead.
                otpLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void linkWallet() {
        String otp = otpField.getText().toString().trim();
        // Only emptiness is checked here; whether the OTP is right is left to the server.
        if (otp.isEmpty()) {
            showToast(getActivity(), getString(R.string.empty_field));
            return;
        }
        HashMap<String, String> params = params();
        params.put("otp", otp);
        ApiClient.getApiService().loginWithPaytmOtp(params, new WalletCallback(getActivity()) {
            @Override
            void onDone(SettleUserDebt answer, Response response) {
                showToast(getActivity(), answer.getMessage());
                // Hands over to the wallet manager, with this class's name as the caller's tag.
                homeActivity.walletManager.onRechargeSuccess(AddPaytmFragment.class.getName());
            }
        });
    }

    /** After the balance check: a linked wallet closes this page. */
    public void refreshBalance() {
        // Any status other than 1 keeps the page open, so the user can try again.
        if (AppSession.currentSession.getPaytmStatus() == 1) {
            getFragmentManager().popBackStack();
        }
    }
}
