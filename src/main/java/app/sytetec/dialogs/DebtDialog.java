/*
 * Shows a non-cancelable dialog with an outstanding balance and three controls, each of which
 * dismisses the dialog and then calls one DebtCallback method. showDebtDialog builds a new Dialog
 * on every call, formats the balance into the amount text, hides the settle button when showSettle
 * is 0 and labels the second button by paymentMode. It returns the shown dialog, or null if any
 * setup step throws.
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

public class DebtDialog {
	private final String TAG = DebtDialog.class.getSimpleName();
	private Activity activity;
	private Dialog dialog = null;
	private DebtCallback callback;


	public DebtDialog(Activity activity, DebtCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public Dialog showDebtDialog(double balance, int showSettle, int paymentMode) {
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			// The listeners capture this local instead of reading the field, so a later call that
			// replaces the field leaves each dialog's buttons dismissing their own dialog.
			final Dialog currentDialog = dialog;
			dialog.getWindow().getAttributes().windowAnimations = R.style.LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_dodo_debt);
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Back and outside taps are disabled, so only the buttons and the cross icon close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

			TextView textViewDebtBal = (TextView) dialog.findViewById(R.id.debt_amount);
			Button buttonClose = (Button) dialog.findViewById(R.id.buttonSettlePaytm);
			Button buttonNeft = (Button) dialog.findViewById(R.id.buttonPayNEFT);
			ImageView crossButton = (ImageView) dialog.findViewById(R.id.cross_button);
			// The balance is formatted with AppUtils' money format and then substituted into the
			// rupee string resource.
			textViewDebtBal.setText(activity.getResources().getString(R.string.rupees_value_format_without_space, AppUtils.getMoneyFormat().format(balance)));

			// Only exactly 0 hides settle; any other value, negative included, leaves it visible.
			if (showSettle == 0) {
				buttonClose.setVisibility(View.GONE);
			}

			// paymentMode 1 gives "SETTLE NOW", any other value, such as 0 or 2, gives "PAY VIA
			// NEFT"; in both cases a click calls onNeftClicked.
			if (paymentMode == 1) {
				buttonNeft.setText("SETTLE NOW");
			} else {
				buttonNeft.setText("PAY VIA NEFT");
			}

			buttonClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissal happens before the callback, so the dialog is already closing when
					// the callback runs.
					currentDialog.dismiss();
					callback.onSettleClicked();
				}
			});

			buttonNeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					callback.onNeftClicked();
				}
			});

			crossButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentDialog.dismiss();
					callback.onCloseClicked();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			// Null tells the caller that nothing was shown.
			return null;
		}
		return dialog;
	}

	public interface DebtCallback {
		void onCloseClicked();
		void onSettleClicked();
		void onNeftClicked();
	}

}
