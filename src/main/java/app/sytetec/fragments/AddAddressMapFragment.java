/*
 * Lets the user pick a delivery or home address by moving a map, searching places, or jumping to
 * their own position, then hands the choice back through an AddressSelectedEvent. When the camera
 * settles, the map centre is reverse-geocoded through the web geocode API, and the platform
 * Geocoder is the fallback. Text typed in the address field goes to PlacesSearchAdapter for
 * autocomplete, and picking a suggestion moves the camera and fetches locality and city. The
 * fields latitude, longitude, addressText, locality and city hold the current choice, and submit
 * or the search menu item posts them on the Otto bus before going back. The flags
 * shouldReverseGeocode and isPlaceApiFlag, along with HomeActivity's isAddressSelected and
 * setpinToMyLocation, decide whether a camera stop or a text change should trigger a lookup.
 */
package app.sytetec.fragments;

import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.PlacesSearchAdapter;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.location.LocationFetcher;
import app.sytetec.location.LocationHelper;
import app.sytetec.models.AutoCompleteSearchResult;
import app.sytetec.models.GoogleGeocodeResponse;
import app.sytetec.models.SearchResult;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.session.SessionManager;
import app.sytetec.state.AddressSelectedEvent;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.DefaultLocation;
import app.sytetec.utils.DialogUtils;
import app.sytetec.utils.MapCameraController;
import app.sytetec.utils.SearchTextWatcher;
import app.sytetec.utils.TouchableMapFragment;
import app.sytetec.widgets.NonScrollListView;
import app.sytetec.widgets.ProgressWheel;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click, location, search-text, activity, Play Services connection and map-ready
 * listener, so every callback below runs against the same shared fields.
 */
public class AddAddressMapFragment extends AbstractDodoFragment implements View.OnClickListener, PlacesSearchAdapter.SearchActionsListener, LocationFetcher.LocationTrackerListener, SearchTextWatcher.SearchCallbacks, ActivityListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    View rootView;
    public MapCameraController mapCameraController;
    public GoogleMap googleMap;
    public HomeActivity homeActivity;
    private NonScrollListView listViewSearch;
    public ScrollView searchScrollView;
    private LinearLayout linearLayoutScrollSearch;
    private ProgressWheel progressBarSearch;
    Button myLocationButton;
    private LinearLayout localityLayout;

    private Button submitButton;

    private ImageView address_details_cross;

    private ImageView building_cross;


    private EditText addressDetails;

    private EditText building;

    /**
     * Read from the arguments; when true, submit rejects a point that lies farther than the user's
     * delivery aerial distance from addressLatitude/addressLongitude.
     */
    private boolean isDeliveryAdded;

    TouchableMapFragment mapFragment;
    private PlacesSearchAdapter.SearchActionsListener searchListActionsHandler;
    private PlacesSearchAdapter searchListAdapter;
    private LocationFetcher locationFetcher;
    /**
     * Latest fix, written both by the map's my-location listener and by onLocationChanged; the
     * my-location button prefers it over the AppSession coordinates.
     */
    Location lastLocation ;

    private SearchTextWatcher mSearchNetworkQueryHelper;
    private Geocoder geocoder;
    /**
     * Holds the result of the last Geocoder fallback lookup, which asks for at most one address.
     */
    private List<Address> addresses;

    /**
     * The chosen point that gets posted on submit; it stays 0 until a preselected address, a
     * search pick or a geocode response sets it.
     */
    private double latitude = 0, longitude = 0;
    /**
     * An empty addressText means nothing is chosen yet, so the search menu item shows "Please
     * select an address" instead of posting.
     */
    private String addressText = "", locality = "", city = "";
    private String streetAddress = "";
    /**
     * Set by a camera move start, the my-location button and a search pick; onMoveIdle reads it
     * once and then clears it, so only the move that set it can trigger a reverse geocode.
     */
    boolean shouldReverseGeocode = false;
    /**
     * Cleared when a camera move ends and set once a web geocode response starts being handled.
     */
    private boolean isAddressResolved = false;
    private Bus mBus;

    private static final int MAP_ANIMATE_DURATION = 300;
    /**
     * The origin for the delivery range check on submit, taken from the latitude/longitude
     * arguments (0.0 when absent).
     */
    private double addressLatitude = 0, addressLongitude = 0;
    /**
     * Gates Places autocomplete in onSearchQuery. Code that writes addressDetails itself sets this
     * false first, so the resulting query only closes the list; onSearchQuery then sets it back to
     * true, ready for real typing.
     */
    private boolean isPlaceApiFlag = false;
    /**
     * While true, onSearchQuery ignores the next query it receives. The cross button sets it again
     * after clearing the field.
     */
    boolean isFirstTextChange = true;

    private GoogleApiClient mGoogleApiClient;
    private SearchView mSearchView;

    private int mCurrentpage = 1;

    private static final int INITIAL_REQUEST = 1337;
    /**
     * Evaluates to 1337 + 3 = 1340; requestLocationPermission sends this code and
     * onRequestPermissionsResult acts only on it.
     */
    private static final int LOCATION_REQUEST = INITIAL_REQUEST + 3;
    private static final String[] INITIAL_PERMS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1338;
    /**
     * Set in setupMap once a map exists; onLocationChanged checks it before animating, because
     * googleMap is null until then.
     */
    boolean isMapReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to Bundle's defaults (false and 0.0), and any exception is
        // swallowed, leaving the field defaults.
        try {
            if (getArguments() != null) {
                isDeliveryAdded = getArguments().getBoolean("is_delivery_added");
                addressLatitude = getArguments().getDouble("latitude");
                addressLongitude = getArguments().getDouble("longitude");
            }
        } catch (Exception e) {
        }

    }

    private boolean hasFineLocationPermission() {
        return (hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    private boolean hasPermission(String perm) {
        // Below API 23 permissions are granted at install time, so the check passes without asking
        // the activity.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (getActivity().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Builds the view and wires everything in order. Views are looked up before the watchers and
     * listeners that touch them are attached, and the map is requested asynchronously, so
     * googleMap stays null until onMapReady runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prepareView(container, savedInstanceState);

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // Assumes the host is HomeActivity; the cast fails with any other activity. The title,
        // event bus and selected-address state all come from it.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().selectLocationLabel);
        mBus = homeActivity.getEventBus();
        try {
            SessionManager.loadUserData(homeActivity);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        isPlaceApiFlag = false;

        // The Places client feeds PlacesSearchAdapter; it is connected in onStart and disconnected
        // in onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        myLocationButton = (Button) rootView.findViewById(R.id.getMyLocation);
        myLocationButton.setVisibility(View.GONE);
        progressBarSearch = (ProgressWheel) rootView.findViewById(R.id.progressBarSearch);
        progressBarSearch.setVisibility(View.GONE);
        // The fragment keeps its own fetcher across view recreations. The first view creates it,
        // and later views resume the one that onDestroyView paused.
        if(locationFetcher == null){
            locationFetcher = new LocationFetcher(getActivity(), this, 1000L, 1);
        }else {
            locationFetcher.resume();
        }
        mapFragment = (TouchableMapFragment)getChildFragmentManager().findFragmentById(R.id.mapView);
        // onMapReady arrives later on this fragment and calls setupMap.
        mapFragment.getMapAsync(this);
        shouldReverseGeocode = false;
        searchScrollView = (ScrollView) rootView.findViewById(R.id.scrollViewSearch);
        listViewSearch = (NonScrollListView) rootView.findViewById(R.id.listViewSearch);
        linearLayoutScrollSearch = (LinearLayout) rootView.findViewById(R.id.linearLayoutScrollSearch);
        localityLayout = (LinearLayout) rootView.findViewById(R.id.locality_layout);
        submitButton = (Button) rootView.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        address_details_cross = (ImageView) rootView.findViewById(R.id.address_details_cross);
        building_cross = (ImageView) rootView.findViewById(R.id.building_cross);
        address_details_cross.setVisibility(View.INVISIBLE);
        building_cross.setVisibility(View.GONE);
        address_details_cross.setOnClickListener(this);
        addressDetails = (EditText) rootView.findViewById(R.id.address_details);
        building = (EditText) rootView.findViewById(R.id.building);

        // Queries from the address field reach onSearchQuery through this watcher, with a count
        // threshold of 0 and a wait threshold of 500.
        mSearchNetworkQueryHelper = new SearchTextWatcher(addressDetails, AddAddressMapFragment.this);
        mSearchNetworkQueryHelper.setSuggestCountThreshold(0);
        mSearchNetworkQueryHelper.setSuggestWaitThreshold(500);


        // A second watcher that only toggles the clear icon. INVISIBLE, rather than GONE, keeps
        // the icon's space in the layout.
        addressDetails.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (addressDetails.getText().toString().length() > 0) {
                    address_details_cross.setVisibility(View.VISIBLE);
                } else {
                    address_details_cross.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Restores an address the activity already holds. The locality layout is hidden only when
        // both the address text and the street text are empty.
        if (homeActivity.isAddressSelected) {
            isPlaceApiFlag = false;
            addressDetails.setText(homeActivity.selectedAddressText);
            addressText = homeActivity.selectedAddressText;
            latitude = homeActivity.selectedLatitude;
            longitude = homeActivity.selectedLongitude;
            locality = homeActivity.selectedLocality;
            city = homeActivity.selectedCity;
            building.setText("" + homeActivity.selectedStreetAddress);
            address_details_cross.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(homeActivity.selectedAddressText) && TextUtils.isEmpty(homeActivity.selectedStreetAddress)) {
                localityLayout.setVisibility(View.GONE);
            } else {
                localityLayout.setVisibility(View.VISIBLE);
            }


            myLocationButton.setVisibility(View.GONE);
        }

        // Used only by geocodeWithAddressResolver, when the web geocode response cannot be read.
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        checkPlayServices();
        myLocationButton.setOnClickListener(this);
        // The outcome of the request arrives in onRequestPermissionsResult.
        requestLocationPermission();

        // This anonymous listener is the one the adapter calls for search progress and picks. It
        // receives a fixed LatLng and the Places client.
        searchListAdapter = new PlacesSearchAdapter(homeActivity,
                new LatLng(30.7500, 76.7800),
                mGoogleApiClient, new PlacesSearchAdapter.SearchActionsListener() {

            @Override
            public void onAutoCompleteResult(AutoCompleteSearchResult result) {

            }

            @Override
            public void onSearchStarted() {
                progressBarSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearchResultCount(int resultsCount) {
                // Showing the results list hides the locality layout. Submit refuses to post while
                // the list is visible, so the user has to pick or dismiss it first.
                if (resultsCount > 0) {
                    searchScrollView.setVisibility(View.VISIBLE);
                    localityLayout.setVisibility(View.GONE);
                } else {
                    searchScrollView.setVisibility(View.GONE);
                    localityLayout.setVisibility(View.VISIBLE);
                }
                progressBarSearch.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSearchResultSelected(SearchResult result) {
                // The UI is reset before the null checks, so the list closes and the keyboard is
                // handled even when the map is not ready or the result is null.
                searchScrollView.setVisibility(View.GONE);
                localityLayout.setVisibility(View.VISIBLE);
                building.requestFocus();
                handleKeyboard(homeActivity);
                progressBarSearch.setVisibility(View.GONE);

                if (googleMap == null) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // Marks the coming camera move as a search pick. With address text present,
                // onMoveIdle then keeps this text instead of reverse-geocoding over it.
                homeActivity.isAddressSelected = true;
                // Move camera
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(result.latLng, 15), MAP_ANIMATE_DURATION,
                        null);

                latitude = result.latLng.latitude;
                longitude = result.latLng.longitude;
                addressText = result.name;
                // Cleared before setText so the text change does not start a new Places search for
                // the picked name.
                isPlaceApiFlag = false;
                addressDetails.setText(addressText);
                // Clears the old building text, since it belonged to the previous point;
                // fetchLocality fills locality and city asynchronously.
                building.setText("");
                fetchLocality(latitude, longitude);
                shouldReverseGeocode = true;
            }

            @Override
            public void onSearchCleared() {

            }

            @Override
            public void onSearchTextChanged(String query) {

            }

            @Override
            public void onSearchFailed() {

            }
        });
        listViewSearch.setAdapter(searchListAdapter);
        handleKeyboard(homeActivity);
        return rootView;
    }

    /**
     * Asks only on API 23+ and only when fine location is missing, requesting both fine and coarse
     * location with code 1340.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(homeActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(INITIAL_PERMS, LOCATION_REQUEST);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the toolbar title whenever the fragment is shown again, since another screen
        // may have changed it.
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().selectLocationLabel);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Acts only for code 1340 and only when fine location was granted; it then starts, or
        // resumes, the shared AppSession fetcher, so updates begin without waiting for the next
        // onResume.
        if (requestCode == LOCATION_REQUEST && hasFineLocationPermission()) {
            if(AppSession.locationFetcher == null){
                AppSession.locationFetcher = new LocationFetcher(getActivity(), this, 1000L, 1);
            }else {
                AppSession.locationFetcher.resume();
            }
        }
    }

    private void checkPlayServices() {
        // When Play Services is not available, the status is logged and an error dialog is shown;
        // otherwise LocationHelper is asked to enable location.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(DodoApplication.getStaticContext());
        if (status != ConnectionResult.SUCCESS) {
            AppLogger.e("Google Play Service Error ", "=" + status);
            DialogUtils.showPlayServicesErrorDialog(homeActivity);
        } else {
            LocationHelper.enableLocation(homeActivity);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Confirms the selection like the submit button does, but its only check is a
            // non-empty addressText. The trimmed building text becomes streetAddress, and the
            // event is posted before going back.
            case R.id.action_search:
                hideKeyboard(building);
                if (!TextUtils.isEmpty(addressText)) {
                    streetAddress = "";
                    if (!TextUtils.isEmpty(building.getText().toString().trim())) {
                        streetAddress = building.getText().toString().trim();
                    }
                    mBus.post(new AddressSelectedEvent(true, addressText, streetAddress.trim(), latitude, longitude, homeActivity.addedDeliveryType, "" + locality, city));
                    homeActivity.onBackPressed();
                } else {
                    showMessage(homeActivity, "Please select an address");
                }
                return true;
            case android.R.id.home:
                hideKeyboard(building);
                homeActivity.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the map and configures it: 50 px bottom padding, zoom and tilt gestures off, and no
     * built-in my-location button. It also sets the first camera position and attaches the camera
     * controller that drives reverse geocoding.
     */
    private void setupMap(GoogleMap map) {
        this.googleMap = map;
        if (googleMap != null) {
            googleMap.setPadding(0, 0, 0, 50);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setTiltGesturesEnabled(false);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Keeps lastLocation current from the map's my-location layer, which onMapReady
            // enables only when permission allows.
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    lastLocation = location;

                }
            });

            // With addedDeliveryType 0 the map starts at DefaultLocation at zoom 13; any other
            // value starts at the activity's previously selected point at zoom 14.
            if (homeActivity.addedDeliveryType == 0)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(DefaultLocation.defaultLatitude, DefaultLocation.defaultLongitude), 13));
            else
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(homeActivity.selectedLatitude, homeActivity.selectedLongitude), 14));
            mapCameraController = new MapCameraController(googleMap, mapFragment, getActivity()) {
                @Override
                public void onMoveStarted() {
                    shouldReverseGeocode = true;

                }

                @Override
                public void onMoveEnded() {
                    // A finished move makes the current text stale. The flag is cleared so a later
                    // write to the field does not trigger autocomplete, and the spinner shows
                    // until onMoveIdle decides what to do.
                    isPlaceApiFlag = false;
                    isAddressResolved = false;
                    progressBarSearch.setVisibility(View.VISIBLE);
                    address_details_cross.setVisibility(View.INVISIBLE);

                    AnalyticsLogger.trackValues("Address Screen", "Move Map", "");

                    try {
                        hideKeyboard(addressDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMoveCancelled() {

                }

                // Runs the reverse geocode only if this move set shouldReverseGeocode. For a drag,
                // isAddressSelected is false, so the new centre is geocoded and the text replaced.
                // For a search pick with text present, the text is kept and only the layout and
                // icons are updated. Both flags are then cleared.
                @Override
                public void onMoveIdle() {
                    if (shouldReverseGeocode) {
                        if (homeActivity.isAddressSelected && !TextUtils.isEmpty(addressDetails.getText().toString().trim())) {
                            localityLayout.setVisibility(View.VISIBLE);
                            progressBarSearch.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(addressDetails.getText().toString().trim())) {
                                address_details_cross.setVisibility(View.VISIBLE);
                            } else {
                                address_details_cross.setVisibility(View.INVISIBLE);

                            }
                        } else {
                            try {

                                if (progressBarSearch.getVisibility() != View.VISIBLE)
                                    progressBarSearch.setVisibility(View.VISIBLE);
                                // Geocodes the current camera target with updateAddress true, so
                                // both the address and building fields are rewritten.
                                reverseGeocode(googleMap.getCameraPosition().target, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        progressBarSearch.setVisibility(View.GONE);
                    }
                    shouldReverseGeocode = false;
                    homeActivity.isAddressSelected = false;
                }
            };
            // Only now may onLocationChanged animate the camera, and the my-location button
            // becomes visible.
            isMapReady = true;
            myLocationButton.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void onDestroyView() {
        // Remove the map
        removeMapFragment();
        // Both fetchers report to this fragment: its own is resumed with each new view, and the
        // shared one is built anew by the next resume.
        locationFetcher.pause();
        AppSession.locationFetcher = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the Places client is connected and the fragment receives bus
        // events only while it is started.
        mGoogleApiClient.connect();
        mBus.register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
        mBus.unregister(this);
    }


    public void removeMapFragment() {
        try {
            // The child fragment is cast to SupportMapFragment. Any exception from the lookup or
            // the commit, such as committing after the state is saved, is only logged.
            SupportMapFragment fragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.mapView);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared fetcher in AppSession is built on the first resume after a view is destroyed,
        // because onDestroyView nulls it. Otherwise the existing one is resumed.
        if(AppSession.locationFetcher == null){
            AppSession.locationFetcher = new LocationFetcher(getActivity(), this, 1000L, 1);
        }else {
            AppSession.locationFetcher.resume();
        }
    }

    @Override
    public void onPause() {
        // The try block means a failing pause cannot stop super.onPause from running.
        try {
            AppSession.locationFetcher.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces the host's menu items with those of empty_menu while this fragment is shown.
        inflater.inflate(R.menu.empty_menu, menu);

    }

    /**
     * Does the same map and state update as the adapter listener's pick handler, but leaves the
     * list, keyboard and building field alone. It returns early when the map is not ready or the
     * result is null.
     */
    @Override
    public void onSearchResultSelected(SearchResult result) {

        if (googleMap == null) {
            return;
        }
        if (result == null) {
            return;
        }
        homeActivity.isAddressSelected = true;
        // Move camera
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(result.latLng, 15), MAP_ANIMATE_DURATION,
                null);

        latitude = result.latLng.latitude;
        longitude = result.latLng.longitude;
        addressText = result.name;
        isPlaceApiFlag = false;
        addressDetails.setText(addressText);
        fetchLocality(latitude, longitude);
        shouldReverseGeocode = true;
    }

    /**
     * Calls the web geocode API for pos. On success the first result rewrites the coordinates, the
     * building text and the locality and city, and it also rewrites the address text when
     * updateAddress is true. If reading the response throws, the platform Geocoder is tried
     * instead. When offline, a dialog offers to retry with the same arguments.
     */
    private void reverseGeocode(final LatLng pos, final boolean updateAddress) {
        try {
            if (homeActivity.isNetworkAvailable()) {
                Map<String, String> options = new HashMap<String, String>(6);
                // Builds the query. For example, 12.5, 77.25 becomes "12.5,77.25", and the
                // language value is the default locale's country code (for example "US" for
                // en_US).
                options.put("latlng", pos.latitude + "," + pos.longitude);
                options.put("language", Locale.getDefault().getCountry());
                options.put("sensor", "false");

                ApiClient.getGeocodeApi().getGeocode(options, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleGeocodeResponse((GoogleGeocodeResponse) o, response);
                    }

                    public void handleGeocodeResponse(GoogleGeocodeResponse geocodeResponse, Response response) {

                        try {
                            // The coordinates are taken from pos, the point that was requested,
                            // not from the response.
                            isAddressResolved = true;
                            latitude = pos.latitude;
                            longitude = pos.longitude;
                            if (updateAddress) {
                                // Uses the first result only, formatted as locality, city and
                                // state joined by ", ". An empty results list throws here and
                                // takes the Geocoder fallback.
                                addressText = geocodeResponse.results.get(0).getLocality() + ", " + geocodeResponse.results.get(0).getCity() + ", " + geocodeResponse.results.get(0).getState();
                                isPlaceApiFlag = false;
                                addressDetails.setText(addressText);
                            }

                            String buildingName = "";
                            // Street number and route are joined as number + " ," + route, so "12"
                            // and "Main St" give "12 ,Main St". If only one is present, it is used
                            // alone; if neither is, the building field is cleared.
                            if (geocodeResponse.results.get(0).getStreetNumber().length() > 0 && geocodeResponse.results.get(0).getRoute().length() > 0) {
                                buildingName = geocodeResponse.results.get(0).getStreetNumber() + " ," + geocodeResponse.results.get(0).getRoute();

                            } else if (geocodeResponse.results.get(0).getStreetNumber().length() > 0) {
                                buildingName = geocodeResponse.results.get(0).getStreetNumber();
                            } else if (geocodeResponse.results.get(0).getRoute().length() > 0) {
                                buildingName = geocodeResponse.results.get(0).getRoute();
                            }


                            building.setText(buildingName);
                            localityLayout.setVisibility(View.VISIBLE);
                            // A failure reading locality or city is only logged, so the address
                            // and building text set above are kept.
                            try {
                                locality = "" + geocodeResponse.results.get(0).getAddressLocality(1);
                                city = "" + geocodeResponse.results.get(0).getAddressLocality(2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            LatLng latLng = new LatLng(pos.latitude, pos.longitude);

                            // Any failure above leads here, and the same point is geocoded
                            // synchronously with the platform Geocoder.
                            geocodeWithAddressResolver(latLng, updateAddress);
                        }
                        // The spinner is hidden after both the normal path and the fallback.
                        progressBarSearch.setVisibility(View.GONE);

                    }

                    @Override
                    public void failure(RetrofitError error) {


                        AppLogger.e("AddAddressMapFragment", "paytmDeletePaytm error=" + error.toString());
                        // A network or HTTP failure hides the spinner and shows a connection error
                        // dialog; the fields keep their previous values.
                        progressBarSearch.setVisibility(View.GONE);
                        DialogUtils.showErrorDialog(getActivity(), "", "Please check your internet connection.");
                    }

                });
            } else {
                progressBarSearch.setVisibility(View.GONE);
                AlertDialogBuilder.with(getActivity()).setMessage(getActivity().getString(R.string.no_internet_connection_retry)).setNegativeText(getActivity().getString(R.string.cancel))
                        .setPositiveText(getActivity().getString(R.string.retry)).setListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Retrying calls this method again with the same point and flag, so the
                        // network check is repeated.
                        reverseGeocode(pos, updateAddress);

                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBarSearch.setVisibility(View.GONE);
        }
        // This runs right after the request is sent, before any response, so it reflects the text
        // already in the field.
        if (!TextUtils.isEmpty(addressDetails.getText().toString().trim())) {
            address_details_cross.setVisibility(View.VISIBLE);
        } else {
            address_details_cross.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Sends the same geocode query as reverseGeocode, but only updates locality and city from the
     * first result, with no UI changes. When offline it does nothing, and a failure leaves the
     * previous values in place.
     */
    private void fetchLocality(final double lat, final double lng) {
        try {
            if (homeActivity.isNetworkAvailable()) {
                Map<String, String> options = new HashMap<String, String>(6);
                options.put("latlng", lat + "," + lng);
                options.put("language", Locale.getDefault().getCountry());
                options.put("sensor", "false");
                ApiClient.getGeocodeApi().getGeocode(options, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleLocalityResponse((GoogleGeocodeResponse) o, response);
                    }

                    public void handleLocalityResponse(GoogleGeocodeResponse geocodeResponse, Response response) {

                        try {

                            locality = "" + geocodeResponse.results.get(0).getAddressLocality(1);
                            city = "" + geocodeResponse.results.get(0).getAddressLocality(2);

                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception e) {
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {


                        AppLogger.e("AddAddressMapFragment", "paytmDeletePaytm error=" + error.toString());


                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Looks up one address with the platform Geocoder on the calling thread. An IOException is
     * printed and any other exception is silently dropped, which can leave some fields updated and
     * others not.
     */
    private void geocodeWithAddressResolver(LatLng pos, boolean updateAddress) {

        try {

            addresses = geocoder.getFromLocation(pos.latitude, pos.longitude, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // Joins every address line, each followed by ", ". For example, lines "A" and "B"
                // give "A, B, ".
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(", ");
                }
                if (updateAddress) {
                    addressText = strReturnedAddress.toString();
                    AppLogger.d("AddAddressMapFragment", "full address = " + strReturnedAddress.toString());

                }
            }
            locality = addresses.get(0).getSubLocality();
            city = addresses.get(0).getLocality();
            latitude = pos.latitude;
            longitude = pos.longitude;
            building.setText("" + addresses.get(0).getAddressLine(0));
            localityLayout.setVisibility(View.VISIBLE);
            if (updateAddress) {
                // The Places gate is cleared before the programmatic setText, as in the other
                // places that write this field.
                isPlaceApiFlag = false;
                addressDetails.setText(addressText);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onLocationChanged(Location location, int status) {
        // Stores every fix in AppSession, where the my-location button falls back to it when
        // lastLocation is null.
        AppSession.latitude = location.getLatitude();
        AppSession.longitude = location.getLongitude();
        lastLocation = location;

        AppLogger.d("AddAddressMapFragment", "homeActivity.setpinToMyLocation = " + homeActivity.setpinToMyLocation + " > " + AppSession.latitude);


        // A one-time recentre that the activity asks for through setpinToMyLocation. The flag is
        // cleared first, so later fixes do not move the camera, and nothing happens until the map
        // is ready.
        if (homeActivity.setpinToMyLocation&&isMapReady) {
            homeActivity.setpinToMyLocation = false;
            CameraPosition cameraPositio = new CameraPosition.Builder()
                    .target(new LatLng(AppSession.latitude,  AppSession.longitude)).zoom(14)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositio));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_details_cross:

                // Clears both fields and the choice. With addressText empty, the search menu item
                // refuses to post, and with isPlaceApiFlag true, the next typed query runs
                // autocomplete.
                addressDetails.setText("");
                building.setText("");
                isFirstTextChange = true;
                searchScrollView.setVisibility(View.GONE);
                localityLayout.setVisibility(View.GONE);
                addressText = "";
                isPlaceApiFlag = true;
                myLocationButton.setVisibility(View.VISIBLE);
                AnalyticsLogger.trackValues("Address Screen", "cross button", "");

                break;

            case R.id.building_cross:

                building.setText("");
                break;

            case R.id.submit_button:

                hideKeyboard(building);

                // Submit is refused when the address text is blank or the search results list is
                // still visible (not GONE).
                if (TextUtils.isEmpty(addressDetails.getText().toString().trim()) || searchScrollView.getVisibility() != View.GONE) {
                    showMessage(homeActivity, "Please select an address");
                } else {
                    // The range check runs only for a delivery address whose aerial distance is
                    // non-null and greater than 0. It compares the argument origin with the chosen
                    // point, and a point out of range shows a dialog and posts nothing.
                    if (isDeliveryAdded && homeActivity.getUserResponse().getData().getDeliveryAerialDistance() != null
                            && homeActivity.getUserResponse().getData().getDeliveryAerialDistance() > 0 && !AppUtils.isWithinRange(homeActivity.getUserResponse().getData().getDeliveryAerialDistance(), addressLatitude, addressLongitude, latitude, longitude)) {
                        new MaterialDialog.Builder(getActivity())
                                .title(getString(R.string.delivery_aeiral_error))
                                .positiveText(R.string.ok)
                                .build().show();
                        return;
                    }
                    streetAddress = "";
                    if (!TextUtils.isEmpty(building.getText().toString().trim())) {
                        streetAddress = building.getText().toString().trim();
                    }
                    mBus.post(new AddressSelectedEvent(true, addressText, streetAddress.trim(), latitude, longitude, homeActivity.addedDeliveryType, "" + locality, city));
                    homeActivity.onBackPressed();
                }
                break;

            case R.id.getMyLocation:
                // Prefers lastLocation, then the AppSession coordinates. If either AppSession
                // coordinate equals 0.0, it is treated as no fix yet, and a "waiting for location"
                // toast is shown instead.
                if (lastLocation != null && googleMap != null) {
                    // Setting the flag makes the idle handler reverse-geocode the user's position
                    // once the animation stops.
                    shouldReverseGeocode = true;
                    CameraPosition cameraPositio = new CameraPosition.Builder()
                            .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())).zoom(14)
                            .build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositio), MAP_ANIMATE_DURATION,
                            null);
                    homeActivity.setpinToMyLocation = false;
                } else {
                    if (AppUtils.compareDoubles(AppSession.latitude, 0.0) != 0 &&
                            AppUtils.compareDoubles(AppSession.longitude, 0.0) != 0 &&
                            googleMap != null) {
                        shouldReverseGeocode = true;
                        CameraPosition cameraPositio = new CameraPosition.Builder()
                                .target(new LatLng(AppSession.latitude, AppSession.longitude)).zoom(14)
                                .build();
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositio), MAP_ANIMATE_DURATION,
                                null);
                        homeActivity.setpinToMyLocation = false;
                    } else {
                        Toast.makeText(homeActivity, "waiting for location", Toast.LENGTH_SHORT).show();
                    }
                }

                AnalyticsLogger.trackValues("Address Screen", "My location", "");
                break;

            default:
                break;
        }
    }

    /**
     * Skips the first query while isFirstTextChange is set. After that, a non-empty query searches
     * only when isPlaceApiFlag is true, and anything else closes the list. For example, a
     * programmatic setText with the flag false just shows the locality layout, and the flag then
     * returns to true.
     */
    @Override
    public void onSearchQuery(String query) {
        if (!isFirstTextChange) {
            if (searchListAdapter != null && query.length() > 0 && isPlaceApiFlag) {
                searchListAdapter.search(query);
            } else {
                searchScrollView.setVisibility(View.GONE);
                localityLayout.setVisibility(View.VISIBLE);
            }
        }
        isPlaceApiFlag = true;
        isFirstTextChange = false;
    }

    @Override
    public void onSearchStarted() {

    }

    @Override
    public void onSearchResultCount(int resultsCount) {
    }

    @Override
    public void onAutoCompleteResult(AutoCompleteSearchResult result) {

    }

    @Override
    public void onSearchTextChanged(String query) {

    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public void onSearchFailed() {

    }

    @Override
    public void onTypingStarted() {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Sets up the map, then enables the my-location layer. On API 23+ this happens only when fine
     * location is granted, and below 23 it always happens; the layer is what feeds the
     * OnMyLocationChange listener behind lastLocation.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        setupMap(googleMap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(homeActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                this.googleMap.setMyLocationEnabled(true);
            }
        } else {
            this.googleMap.setMyLocationEnabled(true);

        }
    }
}
