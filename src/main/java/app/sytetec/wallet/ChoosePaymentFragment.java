/*
 * Offers the ways to recharge the wallet for an amount passed in the "amount" argument, with
 * banner texts read from the hosting HomeActivity's user response. Tapping the PayU card asks the
 * server for payment data and, when the response flag equals ACTION_COMPLETE, launches
 * PaytmRechargeWebViewActivity for a result. Tapping the NEFT card stacks a NeftRechargeFragment
 * on top, passing the amount and the NEFT banner. The launch resets the shared static
 * AppSession.walletInfo to INIT, and onActivityResult overwrites it from the result code and then
 * reads it to choose a message and whether to notify the wallet manager.
 */
package app.sytetec.wallet;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.databinding.PaymentOptionsBaseBinding;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.models.PayUModel;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.VendorDataParser;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fragment for choosing payment type to recharge wallet
 */
public class ChoosePaymentFragment extends AbstractDodoFragment {
  private static final String TAG = ChoosePaymentFragment.class.getSimpleName();
  private PaymentOptionsBaseBinding fragmentBinding;
  private HomeActivity             homeActivity;
  /**
   * Stays null when the fragment has no arguments; "0" is used only when arguments exist but lack
   * the key.
   */
  private String                   amount;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      amount = getArguments().getString("amount", "0");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_choose_payment, container, false);
    View view = fragmentBinding.getRoot();

    // The cast must come before bindBannerViews, which reads homeActivity; any other host activity
    // throws ClassCastException here.
    homeActivity = (HomeActivity) getActivity();

    bindBannerViews();

    return view;
  }

  /**
   * Each of the three banners is shown only when its text is non-empty; TextUtils.isEmpty treats
   * null as empty, so a missing banner is hidden rather than shown blank.
   */
  private void bindBannerViews() {
    if (!TextUtils.isEmpty(homeActivity.getUserResponse().getData().getJcWalletBanner())) {
      fragmentBinding.jcBanner.setText(homeActivity.getUserResponse().getData().getJcWalletBanner());
      fragmentBinding.jcBanner.setVisibility(View.VISIBLE);
    } else {
      fragmentBinding.jcBanner.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(homeActivity.getUserResponse().getData().getNeftBanner())) {
      fragmentBinding.neftBanner.setText(homeActivity.getUserResponse().getData().getNeftBanner());
      fragmentBinding.neftBanner.setVisibility(View.VISIBLE);
    } else {
      fragmentBinding.neftBanner.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(homeActivity.getUserResponse().getData().getPayuBanner())) {
      fragmentBinding.payUBanner.setText(homeActivity.getUserResponse().getData().getPayuBanner());
      fragmentBinding.payUBanner.setVisibility(View.VISIBLE);
    } else {
      fragmentBinding.payUBanner.setVisibility(View.GONE);
    }
    fragmentBinding.payUCard.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        initiatePayment(amount);
      }
    });
    fragmentBinding.neftCard.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NeftRechargeFragment neftRechargeFragment = new NeftRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        // The banner key is omitted when empty, and NeftRechargeFragment then falls back to "" and
        // hides its banner.
        if (!TextUtils.isEmpty(homeActivity.getUserResponse().getData().getNeftBanner())) {
          bundle.putString("neft_banner", homeActivity.getUserResponse().getData().getNeftBanner());
        }
        neftRechargeFragment.setArguments(bundle);
        // The NEFT screen is added over this one rather than replacing it. The fragment hidden is
        // the one tagged with the name of the topmost back stack entry, looked up before this
        // transaction commits, so every entry must be named after its fragment's tag.
        // getBackStackEntryAt throws if the back stack is empty.
        getActivity().getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
            .add(R.id.frame_content, neftRechargeFragment, NeftRechargeFragment.class.getName())
            .addToBackStack(NeftRechargeFragment.class.getName())
            .hide(getActivity().getSupportFragmentManager().findFragmentByTag(
                getActivity().getSupportFragmentManager()
                    .getBackStackEntryAt(getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1)
                    .getName()))
            .commitAllowingStateLoss();
      }
    });
  }

  /**
   * Runs only when HomeActivity reports a network; otherwise it offers a retry dialog that calls
   * this method again with the same amount.
   */
  private void initiatePayment(final String amount) {
    try {
      if (homeActivity.isNetworkAvailable()) {

        DialogUtils.showLoadingDialog(getActivity(), "Loading...");

        HashMap<String, String> userInfo = new HashMap<String, String>();
        // The "" + prefix turns a null token or amount into the text "null" instead of throwing.
        userInfo.put("access_token", "" + AppSession.currentSession.getAccessToken());
        userInfo.put("amount", "" + amount);

        ApiClient.getApiService().getPayUPaymentData(userInfo, new Callback<PayUModel>() {
          @Override public void success(PayUModel payUModel, Response response) {
            // flag, error message and data.file_name come from reparsing the raw body as JSON,
            // while surl and furl come from the converted PayUModel; the cast assumes the body is
            // a TypedByteArray.
            String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
            AppLogger.log(TAG, "Add response = " + responseStr);
            try {
              JSONObject responseObj = new JSONObject(responseStr);
              String errorMessage = VendorDataParser.getErrorMessage(responseObj);
              int flag = responseObj.getInt("flag");

              // When handleAuthError returns true it has dealt with the response, and this
              // callback only dismisses the loader.
              if (!SplashNewActivity.handleAuthError(getActivity(), responseObj)) {
                if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag) {

                  // For example, a flag matching ACTION_COMPLETE and data {"file_name": "x"} opens
                  // the web view with post_data "x" and the model's success and failure URLs.
                  openPaytmWebView("" + responseObj.getJSONObject("data").getString("file_name"),
                      payUModel.surl, payUModel.furl, dodoRechargeRequestCode);
                } else {
                  DialogUtils.showAlertDialog(getActivity(), "", errorMessage);
                }
              }
            } catch (Exception e) {
              // A missing flag, data object or file_name lands here and shows the connection
              // message, not the server's error.
              e.printStackTrace();
              DialogUtils.showAlertDialog(getActivity(), "", "Please check your internet connection.");
            }

            // Reached after every branch, including the catch, so the loader never stays up after
            // a response.
            DialogUtils.dismissLoadingDialog();
          }

          @Override public void failure(RetrofitError error) {
            AppLogger.logError(TAG, "paytmDeletePaytm error=" + error.toString());
            DialogUtils.dismissLoadingDialog();
            DialogUtils.showAlertDialog(getActivity(), "", "Please check your internet connection.");
          }
        });
      } else {
        AlertDialogBuilder.with(getActivity())
            .setMessage(getString(R.string.no_internet_connection))
            .setNegativeButtonText(getString(R.string.cancel))
            .setPositiveButtonText(getString(R.string.retry))
            .setListener(new AlertDialogBuilder.ConfirmDialogListener() {
              @Override public void onConfirm() {
                // Retrying rechecks the network before any request is sent.
                initiatePayment(amount);
              }

              @Override public void onCancel() {

              }
            })
            .show();
      }
    } catch (Exception e) {
      // Exceptions raised while building the request are only printed, and no dialog is shown.
      e.printStackTrace();
    }
  }

  /**
   * string is the file name sent as post_data, string1 the success URL and string2 the failure
   * URL. walletInfo is reset to INIT first so a result from an earlier recharge cannot decide the
   * messages in onActivityResult.
   */
  private void openPaytmWebView(String string, String string1, String string2, int code) {
    AppSession.walletInfo = OperationStatus.INIT;
    Intent i = new Intent(getActivity(), PaytmRechargeWebViewActivity.class);
    i.putExtra("post_data", string);
    i.putExtra("post_data_surl", string1);
    i.putExtra("post_data_furl", string2);
    i.putExtra("type", 0);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivityForResult(i, code);
  }

  /**
   * The same value launches the web view and filters results in onActivityResult.
   */
  private int dodoRechargeRequestCode = 2;

  /**
   * Result codes are matched against OperationStatus ordinals. Any other code, cancel included,
   * leaves walletInfo at INIT, so only the cancel message shows.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results carrying other request codes are passed to super and otherwise ignored.
    if (requestCode == dodoRechargeRequestCode) {
      if (resultCode == OperationStatus.SUCCESS.getOrdinal()) {
        AppSession.walletInfo = OperationStatus.SUCCESS;
      } else if (resultCode == OperationStatus.FAILURE.getOrdinal()) {
        AppSession.walletInfo = OperationStatus.FAILURE;
      } else {
        // ResultCancel
        DialogUtils.showMessage(homeActivity, "Transaction cancelled");
      }

      // Shows "Transaction Successful", then keeps a loader up for 3000 ms before telling the
      // wallet manager, passing this class's name.
      try {
        if (AppSession.walletInfo == OperationStatus.SUCCESS) {
          DialogUtils.showMessage(homeActivity, "Transaction Successful");
          if (requestCode == dodoRechargeRequestCode) {

            DialogUtils.showLoadingDialog(homeActivity, "");
            new Handler().postDelayed(new Runnable() {

              @Override public void run() {
                DialogUtils.dismissLoadingDialog();
                homeActivity.walletManager.onRechargeSuccess(ChoosePaymentFragment.class.getName());
              }
            }, 3000);
          } else {
            homeActivity.walletManager.onRechargeSuccess(ChoosePaymentFragment.class.getName());
          }
        } else if (AppSession.walletInfo == OperationStatus.FAILURE) {
          DialogUtils.showMessage(homeActivity, "Transaction failed");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void navigateBack() {
    // Flag 1 is POP_BACK_STACK_INCLUSIVE, so this pops every entry down to and including the back
    // stack entry whose id is 1.
    getActivity().getSupportFragmentManager().popBackStack(1, 1);
  }
}
