/*
 * Hosts the change-number flow. onCreate sets activity_main, takes the application's Otto bus and
 * shows ChangeNumberFragment for the number passed under the extra "number". The bus is registered
 * in onStart and unregistered in onStop. A back press first broadcasts "false" on the local
 * "dodo-otp-broadcast" channel, then pops a fragment or finishes with a fade. The class also
 * offers keyboard dismissal for a view tree and a connectivity check.
 */
package app.sytetec.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.fragments.ChangeNumberFragment;
import app.sytetec.models.DeliveryDataModel;
import app.sytetec.utils.AppLogger;

import com.squareup.otto.Bus;

import java.util.ArrayList;

public class ChangeOtpActivity extends AbstractDodoActivity {

    protected Bus bus;
    public ArrayList<DeliveryDataModel> deliveryData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bus = ((DodoApplication) getApplication()).getBus();

        // Precondition: the starting intent carries extras, or getString throws; a missing
        // "number" arrives as null.
        Bundle bundle = getIntent().getExtras();
        String phonenumber = bundle.getString("number");

        showChangeNumber(phonenumber);
    }

    public void showChangeNumber(String phone_no) {
        AbstractDodoFragment mFragment;

        Bundle bundle = new Bundle();
        // Concatenation turns a null number into the text "null".
        bundle.putString("phone_no",""+phone_no);
        mFragment = (AbstractDodoFragment) Fragment.instantiate(this, ChangeNumberFragment.class.getName(), bundle);
        // This goes down the add path, so the fragment is still pushed under "sign_up" and the
        // back stack count becomes 1.
        showFragment(R.id.frame_content, mFragment, "sign_up", false, null);
    }

    public Bus getBus() {
        return bus;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; the two must stay matched across start and stop.
        bus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Override
    public void onBackPressed() {
        try {
            // Listeners learn that the OTP flow ended with "false" before any navigation happens.
            broadcastOtp("false");
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                super.onBackPressed();
                return;
            }
        }
        try {
            // With only the change-number fragment on the stack the count is 1, so back finishes
            // the activity instead of popping.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                super.onBackPressed();
            } else {
                Handler handler = new Handler();
                // Finishing 100 ms later, with a fade transition, closes the screen after the
                // broadcast has been sent.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    }
                }, 100);
            }
        } catch (Exception e) {
            super.onBackPressed();
        }

    }


    public void broadcastOtp(String status) {
        AppLogger.debug("sender", "Broadcasting message");
        Intent intent = new Intent("dodo-otp-broadcast");
        intent.putExtra("message", status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /* sets up the device keyboard for the activity */
    public void setupUI(View view) {


        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Touching any non-EditText view hides the keyboard. Exceptions, such as when no view
            // has focus, are ignored, and returning false lets the touch continue to the view's
            // normal handling.
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(ChangeOtpActivity.this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recurses into every child so that all nested non-text views get the listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }


}
