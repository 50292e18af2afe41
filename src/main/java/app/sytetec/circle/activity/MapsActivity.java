/*
 * Shows a map centred on a location passed in the launching Intent and lets the user confirm the
 * point under the map's centre as a customer's location. onCreate reads the extras, then initViews
 * requests the map asynchronously, and onMapReady stores it and moves the camera. On confirm, the
 * camera target replaces the incoming coordinates and is sent either as a new customer or as an
 * address update, chosen by the isNewCustomer extra. A successful response finishes with
 * RESULT_OK, and cancel finishes with result code 1. mMap is assigned only in onMapReady, so the
 * confirm path depends on the map having loaded.
 */
package app.sytetec.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ApiResponse;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.utils.AppLogger;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to display google map
 */

public class MapsActivity extends AbstractDodoActivity implements OnMapReadyCallback {

    /**
     * These start as the incoming coordinates and are overwritten with the camera target when the
     * user confirms, so the sent values reflect any panning.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * address is shown in tvAddress and sent unchanged. createCustomer calls isEmpty on
     * customerName, so a new-customer launch needs to supply it.
     */
    private String address = "", customerName, customerPhone;
    private GoogleMap mMap;
    private TextView tvAddress;
    private boolean isNewCustomer = true;
    /**
     * Defaults to 0 when the extra is absent and is only sent by updateAddress.
     */
    private Long customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_maps);

        // Extras must be read before initViews, because initViews puts address into tvAddress.
        readIntentExtras();
        initViews();
    }

    /**
     * method to read the intent values
     */
    private void readIntentExtras() {

        // Missing coordinates default to 0.0, so the map would open centred on latitude 0,
        // longitude 0.
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // default.
        address = getIntent().getStringExtra("address");
        customerName = getIntent().getStringExtra("customerName");
        customerPhone = getIntent().getStringExtra("customerPhone");
        customerId = getIntent().getLongExtra("customerId", 0L);
        isNewCustomer = getIntent().getBooleanExtra("isNewCustomer", true);
    }

    /**
     * method to initialize the views
     */
    private void initViews() {

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is invoked later through this callback, and mMap stays null until then.
        mapFragment.getMapAsync(this);

        setupToolbar((Toolbar) findViewById(R.id.toolbar), DodoApplication.getInstance().locationLabel);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvAddress.setText(address);
        HorizontalScrollView ivAddressBackground = (HorizontalScrollView) findViewById(R.id.hsAddress);
        // The detector only reacts to a single tap on the address strip, which goes back. Every
        // other gesture is ignored.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onBackPressed();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1,
                                    MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                return false;
            }

        });
        ivAddressBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning false lets the HorizontalScrollView still handle the event and scroll
                // a long address, while the detector only observes it.
                return false;
            }
        });
    }

    /**
     * Click listener for UI items
     * @param v view pressed
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.llAddress:
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnCancel:
                // Result code 1 equals Activity.RESULT_FIRST_USER, so the caller can tell an
                // explicit cancel apart from RESULT_OK (-1) and RESULT_CANCELED (0).
                setResult(1, new Intent());
                finish();
                break;
            case R.id.btnConfirm:
                // The same button either creates a customer or updates an existing one's address,
                // depending on the launch extra.
                if (isNewCustomer) {
                    createCustomer();
                } else {
                    updateAddress();
                }

                break;
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Move the camera to the given location
        LatLng location = new LatLng(latitude, longitude);
        // Zoom level 14 frames the location at street level.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14));

        //Disabling my location button
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        //Disabling rotate gesture
        mMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * method to update customer address
     */
    private void updateAddress() {
        // The camera target is the point at the screen centre, so the user picks a location by
        // panning the map under a fixed centre.
        latitude = mMap.getCameraPosition().target.latitude;
        longitude = mMap.getCameraPosition().target.longitude;
        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("customer_id", customerId)
                .addParam("address", address)
                .addParam("latitude", latitude).addParam("longitude", longitude).build();

        // Logs a copy with the access token removed, so the token never reaches the log.
        AppLogger.logVerbose("map = ", withoutToken(params.getParams()).toString());

        // Only a successful response closes the screen, returning RESULT_OK with an empty Intent.
        RetrofitClient.getApi().addAddress(params.getParams()).enqueue(new ApiCallback<ApiResponse>(this, true, true) {
            @Override
            public void onSuccess(ApiResponse response) {


                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }

            // Nothing is done on failure, so the activity stays open and the user can press
            // confirm again.
            @Override
            public void onFailure(ErrorResponse error) {

            }
        });
    }

    /**
     * method to create customer
     */
    private void createCustomer() {
        latitude = mMap.getCameraPosition().target.latitude;
        longitude = mMap.getCameraPosition().target.longitude;
        RequestParams params = new RequestParams.Builder()
                .addParam("access_token", SessionStore.getAccessToken())
                .addParam("business_id", SessionStore.getLoginResponse().getData().getBusinessId())
                .addParam("customer_phone", customerPhone)
                .addParam("address", address)
                .addParam("latitude", latitude).addParam("longitude", longitude).build();

        // The name is optional and is left out of the request when empty, while the phone number
        // is always sent.
        if (!customerName.isEmpty())
            params.getParams().put("customer_name", customerName);

        AppLogger.logVerbose("map = ", withoutToken(params.getParams()).toString());

        // Uses the same success handling as updateAddress, but calls addCustomer with
        // customer_phone instead of customer_id.
        RetrofitClient.getApi().addCustomer(params.getParams()).enqueue(new ApiCallback<ApiResponse>(this, true, true) {
            @Override
            public void onSuccess(ApiResponse response) {


                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onFailure(ErrorResponse error) {

            }
        });


    }

    /**
     * Copy of the request params without the access token, for logging
     */
    private static Map<String, ?> withoutToken(Map<String, ?> params) {
        // Copying into a new HashMap lets the token be removed for logging without touching the
        // map that is sent to the server.
        Map<String, Object> copy = new HashMap<String, Object>(params);
        copy.remove("access_token");
        return copy;
    }

}
