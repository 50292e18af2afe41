/*
 * Presents a dialog for one order that lets the user either dispatch it themselves or request the
 * other delivery option, each sending the session access token and order id through
 * NetworkRequester. The address, order id and refresh flag travel in the fragment arguments from
 * newInstance to onCreate. onCreateView wires the buttons and registers a local broadcast receiver
 * that closes the dialog when a push for the same order arrives, and onDestroy unregisters it. On
 * success the host activity's fragments are refreshed and the dialog closes; closing by cross or
 * back reloads the orders list when the refresh flag is set.
 */
package app.sytetec.dialogs;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.NetworkRequester;
import app.sytetec.retrofit.model.CancelMenuReasons;
import app.sytetec.retrofit.model.MenuOrderResponse;
import app.sytetec.utils.AppSession;

import java.util.HashMap;

public class MenuDispatchDialog extends DialogFragment implements View.OnClickListener, NetworkRequester.ResultListener {

    /**
     * Taken from getActivity with a cast in onCreateView, so the dialog must be shown from a
     * HomeActivity or the cast throws.
     */
    private HomeActivity homeActivity;
    private Gson gson;
    private Button selfDeliveryBtn, jdDeliveryBtn;
    private ImageView crossButton;
    private TextView addressView;
    private String orderId, backpack, address;
    private boolean isRefreshReq;

    /**
     * Values go into the arguments Bundle because fragment arguments survive recreation, while
     * plain fields set by a caller do not.
     */
    public static MenuDispatchDialog newInstance(String address, String orderId, boolean isRefreshReq) {
        MenuDispatchDialog fragment = new MenuDispatchDialog();
        Bundle args = new Bundle();
        args.putString("address", address);
        args.putString("orderId", orderId);
        args.putBoolean("isRefreshReq", isRefreshReq);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTrans);
        // Without arguments the three fields keep their defaults: null strings and false.
        if (getArguments() != null) {
            address = getArguments().getString("address");
            orderId = getArguments().getString("orderId");
            isRefreshReq = getArguments().getBoolean("isRefreshReq");
        }
    }

    /**
     * equalsIgnoreCase returns false for a missing order_id extra, so only a push naming this
     * dialog's order closes it; for example "A12" matches "a12".
     */
    private BroadcastReceiver mPushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orderId = intent.getStringExtra("order_id");
            if (MenuDispatchDialog.this.orderId.equalsIgnoreCase(orderId)) {
                dismiss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_dispatch_order, container, false);
        gson = new Gson();
        homeActivity = (HomeActivity) getActivity();
        addressView = (TextView) v.findViewById(R.id.order_address);
        addressView.setText(address);
        selfDeliveryBtn = (Button) v.findViewById(R.id.dispatch_btn);
        jdDeliveryBtn = (Button) v.findViewById(R.id.jd_btn);
        crossButton = (ImageView) v.findViewById(R.id.cross_button);

        selfDeliveryBtn.setOnClickListener(this);
        jdDeliveryBtn.setOnClickListener(this);
        crossButton.setOnClickListener(this);
        // Registered on each view creation and removed in onDestroy; the action string must equal
        // the one the push sender broadcasts.
        LocalBroadcastManager.getInstance(homeActivity).registerReceiver(mPushMessageReceiver,
                new IntentFilter("dodo-popup-menu-push-broadcast"));

        getDialog().getWindow().getAttributes().dimAmount = 0.6f;
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Outside taps and default back handling are turned off, so the key listener below and the
        // cross button decide how the dialog closes.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back first reloads the orders list when refresh was requested, then closes the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isRefreshReq) {
                        if (homeActivity.getMenusPagerFragment() != null)
                            homeActivity.getMenusPagerFragment().loadOrders();
                    }
                    dismiss();
                    return true;
                }
                // Returning true for every key consumes all key events, not only back.
                return true;
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception here is only printed, for example when onCreateView never ran and
            // homeActivity is still null.
            LocalBroadcastManager.getInstance(homeActivity).unregisterReceiver(mPushMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Behaves like back: optionally reloads the orders list, then closes without sending
            // any request.
            case R.id.cross_button:
                if (isRefreshReq) {
                    if (homeActivity.getMenusPagerFragment() != null)
                        homeActivity.getMenusPagerFragment().loadOrders();
                }
                dismiss();
                break;
            case R.id.dispatch_btn:
                // The dialog stays open while the request runs; onSuccess closes it.
                dispatchOrder(orderId);
                break;
            case R.id.jd_btn:
                requestJdDelivery(orderId);
                break;
        }
    }

    private void dispatchOrder(String orderId) {
        // Sends the token and order id with request id 8; results come back through this
        // fragment's ResultListener callbacks.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", AppSession.currentSession.getAccessToken());
        hashMap.put("order_id", orderId);
        NetworkRequester networkRequester2 = new NetworkRequester(homeActivity, 8, this);
        networkRequester2.submitFeedback(hashMap);
    }

    // jd delivery workflow
    private void requestJdDelivery(String orderId) {
        // Same payload as dispatchOrder, but with request id 6 and the fetchBusinessTools call.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("access_token", AppSession.currentSession.getAccessToken());
        hashMap.put("order_id", orderId);
        NetworkRequester networkRequester2 = new NetworkRequester(getActivity(), 6, this);
        networkRequester2.fetchBusinessTools(hashMap);
    }

    @Override
    public void onFailure(int apiId) {

    }

    @Override
    public void onWalletInsufficient() {

    }

    @Override
    public void onComplete(int apiId) {

    }

    @Override
    public void onReasonsLoaded(CancelMenuReasons cancelMenuReasons) {

    }

    @Override
    public void onSuccess(int apiId, MenuOrderResponse menuOrderResponse) {
        // A present details fragment gets the refreshed order directly. Otherwise, with a pager
        // fragment and exactly one back stack entry the list reloads, and in any other case the
        // menu fragment opens with "false". The dialog closes after every success.
        if (homeActivity.getMenuDetailsFragment() != null && menuOrderResponse != null) {
            homeActivity.getMenuDetailsFragment().onOrderRefreshed(menuOrderResponse);
        } else {
            if (homeActivity.getMenusPagerFragment() != null && homeActivity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                homeActivity.getMenusPagerFragment().loadOrders();
            } else {
                homeActivity.openMenuFragmentWithData("false");
            }
        }
        dismiss();
    }

    @Override
    public void onRetry(int apiId, String errorMessage) {

    }
}
