/*
 * Registers this object with the application instance as a UI listener under the OrderView.class
 * key. register stores the HeaderListener and adds this object; unregister removes it from the
 * same key but keeps the stored listener. The constructor casts its activity, so the activity must
 * be a HomeActivity or a ClassCastException is thrown.
 */
package app.sytetec.address;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.recentemail.OrderView;

public class HeaderController implements OrderView {


    private Activity activity;
    private HomeActivity homeActivity;
    private View view;
    private HeaderListener headerListener;
    private int orderId;
    private int color = Color.parseColor("#595968");
    private int priceColor = Color.parseColor("#3F51B5");


    public HeaderController(Activity activity) {
        this.activity = activity;
        homeActivity = (HomeActivity) activity;
    }

    public void register(HeaderListener headerListener) {
        this.headerListener = headerListener;
        DodoApplication.getInstance().addUiListener(OrderView.class, this);
    }

    public void unregister() {
        DodoApplication.getInstance().removeUiListener(OrderView.class, this);
    }


}
