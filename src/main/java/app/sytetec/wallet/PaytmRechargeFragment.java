/*
 * Lets the user recharge either the cash wallet or the linked Paytm wallet, chosen by mode, which
 * is kept in the arguments so the page survives recreation. recharge validates the amount field.
 * In cash mode it then pushes ChoosePaymentFragment over this hidden page. In Paytm mode it asks
 * the Paytm API for a payment page and opens it in PaytmRechargeWebViewActivity. That activity's
 * result comes back to onActivityResult, which records the outcome in AppSession.walletInfo. A
 * Paytm top-up or an unlink that succeeds is reported to the wallet manager, and refreshBalance
 * then redraws the balance or closes a Paytm page whose wallet is no longer linked.
 */
package app.sytetec.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Recharge page of one wallet. Mode 0: the cash wallet, recharged through ChoosePaymentFragment
 * (PayU or NEFT). Mode 1: the linked Paytm wallet, topped up on Paytm's add-money page, and
 * unlinked here. The amount field starts with the amount WalletNavigator was opened with.
 */
public class PaytmRechargeFragment extends AbstractDodoFragment {

    /**
     * Lets onActivityResult ignore results meant for other requests.
     */
    private static final int PAYTM_RECHARGE_REQUEST_CODE = 3;

    /**
     * Only 1 means Paytm; every other value, including the default 0, is treated as the cash
     * wallet.
     */
    private int mode;
    private TextView balanceValue;
    private EditText amountField;
    private HomeActivity homeActivity;

    /**
     * Used when Android recreates the fragment; mode then comes from the arguments bundle.
     */
    public PaytmRechargeFragment() {
    }

    public PaytmRechargeFragment(int mode) {
        this.mode = mode;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paytm_recharge, container, false);
        if (getArguments() != null) {
            // The field's current value is the fallback, so a bundle without the key keeps what
            // the constructor set.
            mode = getArguments().getInt("mode", mode);
        }
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(getString(mode == 1 ? R.string.nl_paytm_wallet : R.string.wallet_cash_title));
        ((TextView) view.findViewById(R.id.recharge_balance_label))
                .setText(mode == 1 ? R.string.wallet_paytm_balance : R.string.wallet_cash_balance);
        balanceValue = (TextView) view.findViewById(R.id.recharge_balance_value);
        amountField = (EditText) view.findViewById(R.id.recharge_amount);
        // A non-empty payload wins over the numeric amount. Example: with payload empty and amount
        // -250.0, the text is "-250.0", and the field shows 250 in money format because of
        // Math.abs. An amount of 0, or text that is no number, leaves the field empty.
        String amount = TextUtils.isEmpty(homeActivity.walletManager.payload)
                ? String.valueOf(homeActivity.walletManager.amount) : homeActivity.walletManager.payload;
        if (value(amount) != 0) {
            amountField.setText(AppUtils.getMoneyFormat().format(Math.abs(value(amount))));
        }
        Button rechargeButton = (Button) view.findViewById(R.id.recharge_button);
        rechargeButton.setText(mode == 1 ? R.string.wallet_add_money : R.string.wallet_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        View unlinkButton = view.findViewById(R.id.recharge_unlink);
        // The unlink listener is set in both modes, but the button is visible, and so tappable,
        // only in Paytm mode.
        unlinkButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        unlinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlink();
            }
        });
        showBalance();
        return view;
    }

    private void recharge() {
        String amount = amountField.getText().toString().trim();
        if (amount.isEmpty()) {
            showToast(getActivity(), getString(R.string.wallet_enter_amount));
        } else if (!(value(amount) > 0)) {
            showToast(getActivity(), getString(R.string.wallet_amount_zero));
        } else if (mode == 1) {
            // The trimmed text is passed on as typed, not the parsed number.
            addMoney(amount);
        } else {
            ChoosePaymentFragment choosePaymentFragment = new ChoosePaymentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("amount", amount);
            choosePaymentFragment.setArguments(bundle);
            // Added and hidden instead of replaced, so this page keeps its views and typed amount.
            // The back stack entry brings it back on Back.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                    .add(R.id.frame_content, choosePaymentFragment, ChoosePaymentFragment.class.getName())
                    .addToBackStack(ChoosePaymentFragment.class.getName())
                    .hide(this)
                    .commitAllowingStateLoss();
        }
    }

    /** The amount typed; 0 for text that is no number (such as "."). */
    private static double value(String amount) {
        try {
            // Only NumberFormatException is caught; both callers pass text that is never null.
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Paytm's add-money page for this amount, opened like ChoosePaymentFragment's PayU page. */
    private void addMoney(String amount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        params.put("amount", amount);
        // This call uses a plain Callback<String>, so the loading dialog is shown and dismissed
        // here rather than by WalletCallback.
        DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        ApiClient.getPaytmApi().addMoney(params, new Callback<String>() {
            @Override
            public void success(String body, Response response) {
                DialogUtils.dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.getInt("flag") == ResponseStatus.ACTION_COMPLETE.getOrdinal()) {
                        // Reset before leaving for the payment page. onActivityResult later sets
                        // SUCCESS or FAILURE, and a cancelled payment leaves INIT.
                        AppSession.walletInfo = OperationStatus.INIT;
                        Intent intent = new Intent(getActivity(), PaytmRechargeWebViewActivity.class);
                        // The web view loads this value as its URL and finishes when a page it
                        // navigates to starts with surl or furl.
                        intent.putExtra("post_data", json.getJSONObject("data").getString("file_name"));
                        intent.putExtra("post_data_surl", json.getString("surl"));
                        intent.putExtra("post_data_furl", json.getString("furl"));
                        // Type 1 gives the web page the Paytm title instead of PayU's.
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, PAYTM_RECHARGE_REQUEST_CODE);
                    } else {
                        DialogUtils.showAlertDialog(getActivity(), "", VendorDataParser.getErrorMessage(json));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showAlertDialog(getActivity(), "", getString(R.string.wallet_connection_error));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showAlertDialog(getActivity(), "", getString(R.string.wallet_connection_error));
            }
        });
    }

    /** The payment page's result, handled as ChoosePaymentFragment handles PayU's. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PAYTM_RECHARGE_REQUEST_CODE) {
            return;
        }
        // Result codes are OperationStatus ordinals set by the web view: SUCCESS on the success
        // URL, FAILURE on the failure URL, INIT on Back.
        if (resultCode == OperationStatus.SUCCESS.getOrdinal()) {
            AppSession.walletInfo = OperationStatus.SUCCESS;
            DialogUtils.showMessage(getActivity(), getString(R.string.wallet_transaction_successful));
            homeActivity.walletManager.onRechargeSuccess(PaytmRechargeFragment.class.getName());
        } else if (resultCode == OperationStatus.FAILURE.getOrdinal()) {
            AppSession.walletInfo = OperationStatus.FAILURE;
            DialogUtils.showMessage(getActivity(), getString(R.string.wallet_transaction_failed));
        } else {
            // INIT from Back, or any other code, counts as cancelled and leaves walletInfo as
            // addMoney set it.
            DialogUtils.showMessage(getActivity(), getString(R.string.wallet_transaction_cancelled));
        }
    }

    private void unlink() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", AppSession.currentSession.getAccessToken());
        // Only the access token is sent; WalletCallback shows the loading dialog and reports
        // refusals.
        ApiClient.getApiService().unlinkPaytm(params, new WalletCallback(getActivity()) {
            @Override
            void onDone(SettleUserDebt answer, Response response) {
                showToast(getActivity(), answer.getMessage());
                // Reported through the same hook, with the same tag, as a successful top-up.
                homeActivity.walletManager.onRechargeSuccess(PaytmRechargeFragment.class.getName());
            }
        });
    }

    /** Shows the balance again; in Paytm mode a wallet no longer linked closes this page. */
    public void refreshBalance() {
        // Returns right after popping, so the closed page's views are not updated; cash mode only
        // redraws.
        if (mode == 1 && AppSession.currentSession.getPaytmStatus() != 1) {
            getFragmentManager().popBackStack();
            return;
        }
        showBalance();
    }

    private void showBalance() {
        // The balance follows mode and is read from the session at each call.
        double balance = mode == 1 ? AppSession.currentSession.getPaytmBalance() : AppSession.currentSession.getCashBalance();
        balanceValue.setText(String.format(getString(R.string.rupees_value_format_without_space),
                AppUtils.getMoneyFormat().format(balance)));
    }
}
