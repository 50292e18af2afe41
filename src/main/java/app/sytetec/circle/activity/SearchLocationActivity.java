/*
 * Lets the user type a location and shows autocomplete predictions from a remote search endpoint
 * once typing has paused for 700 ms. Picking a prediction, or tapping tvUseLocation to use the
 * typed text, geocodes that text to coordinates in a GeocodeTask. The task then opens MapsActivity
 * for a result, passing the coordinates, the address text and the customer extras this screen
 * received. If the geocoder finds nothing or throws IOException, the business coordinates from the
 * login session are used. A RESULT_OK from MapsActivity is passed back to this screen's caller,
 * and result code 1 just closes this screen.
 */
package app.sytetec.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.adapter.LocationSearchAdapter;
import app.sytetec.circle.models.GooglePredictionResponse;
import app.sytetec.circle.retrofit2.ApiCallback;
import app.sytetec.circle.retrofit2.ErrorResponse;
import app.sytetec.circle.retrofit2.RequestParams;
import app.sytetec.circle.retrofit2.RetrofitClient;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.loadingBox.LoadingBox;
import app.sytetec.utils.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchLocationActivity extends AbstractDodoActivity {
    /**
     * Request code for MapsActivity, checked in onActivityResult.
     */
    private static final int ADDRESS_ADDED_REQUEST = 200;
    private RecyclerView rvLocations;
    private EditText etLocation;
    private RelativeLayout relClearSearchLocation;
    private ProgressBar searchLocationProgress;
    private Handler searchHandler;
    /**
     * The latest search request, kept so the next keystroke can cancel it before a new search
     * starts.
     */
    private Call<GooglePredictionResponse> call;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled in
     * place, never replaced.
     */
    private List<GooglePredictionResponse.Prediction> predictions = new ArrayList<>();
    private LocationSearchAdapter adapterSearchLocation;
    private ImageView imgLocationIcon;
    private boolean searchLock = true;
    /**
     * Written by GeocodeTask and then read by openMapsActivity; they stay 0.0 until a geocode
     * finishes.
     */
    private double latitude = 0.0, longitude = 0.0;
    private String address = "";
    private TextView tvUseLocation;
    private String customerName, customerPhone;
    /**
     * Boxed from getLongExtra, which gives 0 when the extra is absent.
     */
    private Long customerId;
    private boolean isNewCustomer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_search_location);
        relClearSearchLocation = (RelativeLayout) findViewById(R.id.relClearSearchLocation);
        etLocation = (EditText) findViewById(R.id.etLocation);
        searchLocationProgress = (ProgressBar) findViewById(R.id.progressBarSearch);
        searchLocationProgress.setVisibility(View.GONE);
        imgLocationIcon = (ImageView) findViewById(R.id.imgLocationIcon);
        imgLocationIcon.setVisibility(View.VISIBLE);
        rvLocations = (RecyclerView) findViewById(R.id.rvLocations);
        rvLocations.setLayoutManager(new LinearLayoutManager(this));
        tvUseLocation = (TextView) findViewById(R.id.tvUseLocation);

        initViews();
        readIntentExtras();
    }

    private void initViews() {
        searchHandler = new Handler();
        etLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    try {
                        // Before the first search call is still null; the resulting exception is
                        // caught and printed, so typing goes on normally.
                        call.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Search only once typing has paused
                    searchHandler.removeCallbacksAndMessages(null);
                    // Each keystroke removes the pending runnable before posting a new one, so
                    // typing "ab" quickly runs a single search 700 ms after the "b". The text is
                    // read when the runnable runs, not when it is posted.
                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchPlaces(etLocation.getText().toString().trim(), SearchLocationActivity.this, SearchLocationActivity.this);
                            relClearSearchLocation.setVisibility(View.VISIBLE);
                        }
                    }, 700);

                    tvUseLocation.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the text cancels any pending search but leaves the current
                    // predictions on screen.
                    searchHandler.removeCallbacksAndMessages(null);
                    relClearSearchLocation.setVisibility(View.GONE);
                    tvUseLocation.setVisibility(View.GONE);
                }
            }
        });

        etLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etLocation.requestFocus();
            }
        });

        relClearSearchLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher's empty branch, which hides this clear
                // button and tvUseLocation.
                etLocation.setText("");
                predictions.clear();
                adapterSearchLocation.notifyDataSetChanged();
            }
        });

        adapterSearchLocation = new LocationSearchAdapter(this, predictions);
        adapterSearchLocation.setOnLocationSelectedListener(new LocationSearchAdapter.OnLocationSelectedListener() {
            @Override
            public void onLocationSelected(String address) {
                // The selected text is stored so that openMapsActivity sends it as the address
                // once geocoding finishes.
                SearchLocationActivity.this.address = address;
                new GeocodeTask(address).execute();
            }
        });
        rvLocations.setAdapter(adapterSearchLocation);
    }

    private void readIntentExtras() {
        customerName = getIntent().getStringExtra("customerName");
        customerPhone = getIntent().getStringExtra("customerPhone");
        customerId = getIntent().getLongExtra("customerId", 0);
        isNewCustomer = getIntent().getBooleanExtra("isNewCustomer", true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvUseLocation:
                // Uses the raw typed text as both the stored address and the geocoder query.
                address = etLocation.getText().toString().trim();
                new GeocodeTask(etLocation.getText().toString().trim()).execute();
                break;
        }
    }

    private void openMapsActivity() {
        Intent intent = new Intent(SearchLocationActivity.this, MapsActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        intent.putExtra("customerName", customerName);
        intent.putExtra("customerPhone", customerPhone);
        intent.putExtra("customerId", customerId);
        intent.putExtra("isNewCustomer", isNewCustomer);
        startActivityForResult(intent, ADDRESS_ADDED_REQUEST);
    }

    // Resolves the selected address to coordinates, falling back to the business location
    private class GeocodeTask extends AsyncTask<String, Void, Void> {

        private String selectedAddress;

        public GeocodeTask(String selectedAddress) {
            this.selectedAddress = selectedAddress;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(String... strings) {
            Geocoder coder = new Geocoder(SearchLocationActivity.this);
            try {
                // Asks for up to 20 matches but only the first is used.
                List<Address> address = coder.getFromLocationName(selectedAddress, 20);
                AppLogger.logInfo("address", "==" + address);
                Address location;
                if (address != null && address.size() > 0) {
                    location = address.get(0);
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else {
                    // No match falls back to the business location saved at login, the same as the
                    // IOException path below.
                    latitude = SessionStore.getLoginResponse().getData().getLatitude();
                    longitude = SessionStore.getLoginResponse().getData().getLongitude();
                }
                AppLogger.logInfo("latitude", "==" + latitude);
                AppLogger.logInfo("longitude", "==" + longitude);
                // Hides the loading box shown in onPreExecute before moving to MapsActivity; both
                // the success and IOException paths do this.
                LoadingBox.hide();
                openMapsActivity();
            } catch (IOException e) {
                e.printStackTrace();
                latitude = SessionStore.getLoginResponse().getData().getLatitude();
                longitude = SessionStore.getLoginResponse().getData().getLongitude();
                LoadingBox.hide();
                openMapsActivity();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingBox.show(SearchLocationActivity.this);
        }
    }

    private ArrayList<GooglePredictionResponse.Prediction> searchPlaces(String s, Context context, Activity activity) {
        ArrayList<GooglePredictionResponse.Prediction> list = new ArrayList<>();
        RequestParams requestParams = new RequestParams.Builder()
                .addParam("input", s + "")
                .addParam("key", context.getString(R.string.google_maps_browser_key))
                .build();
        // The new call is stored in the field before it is enqueued so the watcher can cancel it
        // on the next keystroke.
        call = RetrofitClient.getDynamicApi().getAutoCompleteSearchResults(requestParams.getParams());
        call.enqueue(new ApiCallback<GooglePredictionResponse>(activity, false, false) {
            @Override
            public void onSuccess(GooglePredictionResponse response) {
                // Clearing before addAll replaces the results instead of appending them, and the
                // adapter sees the change through the shared list.
                predictions.clear();
                predictions.addAll(response.predictions);
                adapterSearchLocation.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorResponse error) {

            }
        });
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDRESS_ADDED_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (requestCode == ADDRESS_ADDED_REQUEST && resultCode == 1) {
            finish();
        }
    }
}
