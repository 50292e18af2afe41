/*
 * Collects a NEFT reference for a wallet recharge whose amount and banner text arrive as
 * arguments, as ChoosePaymentFragment sets them. Submitting sends the access token, amount and
 * trimmed reference to the NEFT submission endpoint; on success it clears the field, pops the back
 * stack and shows the server's message. While the view exists the window resizes for the soft
 * keyboard, and onDestroyView restores pan mode. The keyboard listener is registered when the view
 * is created and released on detach, and scrollToBottom moves the form's scroll view to its end.
 */
package app.sytetec.wallet;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiRequest;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.databinding.PaymentFormBaseBinding;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.retrofit.model.CommonResponse;

import retrofit.RetrofitError;

public class NeftRechargeFragment extends AbstractDodoFragment {
  private static final String TAG = NeftRechargeFragment.class.getSimpleName();
  private String                   amount;
  private PaymentFormBaseBinding   neftMethodBinding;
  private String                   bannerText;
  private boolean scrolled = false;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      amount = getArguments().getString("amount", "0");
      // Defaults to "" so setupViews hides the banner when none was passed.
      bannerText = getArguments().getString("neft_banner", "");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    neftMethodBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_neft_method, container, false);
    View view = neftMethodBinding.getRoot();

    // Released in onDetach, not onDestroyView, so it outlives the view if only the view is
    // destroyed.
    registerKeyboardListener(container);
    setupViews();
    // Resize mode is set for the whole activity window, and onDestroyView sets ADJUST_PAN back
    // when this screen's view goes away.
    getActivity().getWindow()
        .setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    getActivity().getWindow()
            .setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  private void setupViews() {
    if(!TextUtils.isEmpty(bannerText)){
      neftMethodBinding.payUBanner.setText(bannerText);
      neftMethodBinding.payUBanner.setVisibility(View.VISIBLE);
    } else{
      neftMethodBinding.payUBanner.setVisibility(View.GONE);
    }
    // The amount appears only in this message (opened without one, the message names none).
    // amountEditText holds the NEFT reference, not the amount.
    neftMethodBinding.messageTextView.setText(amount == null ? getString(R.string.neft_text) : getString(R.string.payu_text, amount));
    neftMethodBinding.submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The reference is trimmed, so a blank or whitespace-only entry shows the empty-field
        // toast and sends nothing.
        if (!TextUtils.isEmpty(neftMethodBinding.amountEditText.getText().toString().trim())) {
          submitNeftReference(
              neftMethodBinding.amountEditText.getText().toString().trim());
        } else {
          Toast.makeText(getActivity(), "" + getString(R.string.empty_field), Toast.LENGTH_SHORT)
              .show();
        }
      }
    });
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override public void onDetach() {
    super.onDetach();
    unregisterKeyboardListener();
  }

  @Override protected void onReloadContent() {
  }
  @Override protected void scrollToBottom(int scrollValue) {
    try {
      // The scroll is deferred by 100 ms; if posting throws, the catch scrolls at once instead.
      DodoApplication.getInstance().postDelayed(new Runnable() {
        @Override public void run() {
          neftMethodBinding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
      }, 100);
    } catch (Exception e) {
      e.printStackTrace();
      neftMethodBinding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
  }

  public void navigateBack() {
    // Same inclusive pop as ChoosePaymentFragment: entries down to and including id 1 are removed.
    getActivity().getSupportFragmentManager().popBackStack(1, 1);
  }

  private void submitNeftReference(String reference) {
    // amount is sent as stored, so it is null when the fragment was created without arguments.
    RequestParams params = new RequestParams.Builder().addParam("access_token", SessionStore.getAccessToken())
        .addParam("amount", amount)
        .addParam("neft_reference_id", reference)
        .build();

    // Loader and popup are both enabled on the request, and every failure hook below returns
    // false.
    new ApiRequest<CommonResponse>(getActivity()).setShowLoader(true) // Loading dialogue
        .setShowPopup(true)
        .loadData(params.getParams(), ApiEndpoint.NEFT_SUBMITTION, new ApiCallback<CommonResponse>() {
          @Override public boolean hasNetwork() {
            return false;
          }

          @Override public void hideLoading() {
            // Empty
          }

          @Override public void onSuccess(CommonResponse response, String message, int action) {
            // The field is cleared before popping so the reference is not left in the form; the ""
            // + prefix shows a null server message as "null".
            neftMethodBinding.amountEditText.setText("");
            navigateBack();
            showMessage(getActivity(), "" + response.getMessage());
          }

          @Override public boolean onFailure(CommonResponse response, String message, int action) {
            return false;
          }

          @Override public boolean handleRetrofitError(RetrofitError error) {
            return false;
          }

          @Override public boolean handleException(Exception e) {
            return false;
          }
        });
  }
}
