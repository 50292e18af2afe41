/*
 * Shows a non-cancelable dialog stating the wallet's required minimum balance, with a recharge
 * button, a second payment button and a cross icon. Each control dismisses the dialog and then
 * calls one BalanceCallback method. showBalanceDialog creates a new Dialog per call, hides
 * recharge when showRecharge is 0, labels the second button by paymentMode, and returns the shown
 * dialog or null on any setup failure.
 */
package app.sytetec.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.utils.AppUtils;

public class MinimumBalanceDialog {
	private final String TAG = MinimumBalanceDialog.class.getSimpleName();
	private Activity activity;
	private Dialog dialog = null;
	private BalanceCallback callback;


	public MinimumBalanceDialog(Activity activity, BalanceCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public Dialog showBalanceDialog(double balance, int showRecharge, int paymentMode) {
		try {
			// The click listeners read this field when clicked, so after a second call they
			// dismiss whichever dialog the latest call created.
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.getWindow().getAttributes().windowAnimations = R.style.LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_minimum_balance);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

			TextView textViewMinimumBal = (TextView) dialog.findViewById(R.id.textViewMinimumBal);
			TextView textViewCurrentBalance = (TextView) dialog.findViewById(R.id.textViewCurrentBalance);
			Button buttonClose = (Button) dialog.findViewById(R.id.buttonRechargePaytm);
			Button buttonNeft = (Button) dialog.findViewById(R.id.buttonPayNEFT);
			ImageView crossButton = (ImageView) dialog.findViewById(R.id.cross_button);
			// The balance argument is rendered with no decimals into the minimum-balance string
			// via String.format.
			textViewMinimumBal.setText(String.format(activity.getResources().getString(R.string.your_wallet_must_have_a_minimum_balance), AppUtils.getMoneyFormatNoDecimals().format(balance)));

			// Only exactly 0 hides the recharge button; every other value keeps it.
			if (showRecharge == 0) {
				buttonClose.setVisibility(View.GONE);
			}

			// paymentMode 1 labels the button "RECHARGE WALLET", any other value "PAY VIA NEFT";
			// the click still calls onNeftClicked.
			if (paymentMode == 1) {
				buttonNeft.setText("RECHARGE WALLET");
			} else {
				buttonNeft.setText("PAY VIA NEFT");
			}

			buttonClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs.
					dialog.dismiss();
					callback.onRechargeClicked();
				}
			});

			buttonNeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					callback.onNeftClicked();
				}
			});

			crossButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					callback.onCloseClicked();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			// A null return means setup threw and nothing is guaranteed to be on screen.
			return null;
		}
		return dialog;
	}

	public interface BalanceCallback {
		void onCloseClicked();
		void onRechargeClicked();
		void onNeftClicked();
	}

}
