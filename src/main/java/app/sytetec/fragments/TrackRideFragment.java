/*
 * Shows live tracking of the current order on a Google map: it draws a pickup pin and numbered
 * delivery pins, subscribes over MQTT to the order's session topic, and moves a driver marker to
 * the last point of each location message. onCreateView reads the order from the host activity and
 * may fetch the last known driver position over REST. onMapReady centers on the pickup, draws
 * through refreshMap and starts tracking. publishSession and connectMqtt call each other:
 * publishSession connects when no connected client exists, and the connect success callback calls
 * publishSession again to subscribe. A delayed Runnable reports a status to the server if no
 * location arrives within the tracking interval; the first message cancels it.
 */
package app.sytetec.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.config.AppConfig;
import app.sytetec.models.TrackSession;
import app.sytetec.retrofit.ApiClient;
import app.sytetec.retrofit.model.SettleUserDebt;
import app.sytetec.state.OrderUpdateEvent;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppState;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.ResponseStatus;
import app.sytetec.utils.TouchableMapFragment;
import app.sytetec.utils.VendorDataParser;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class TrackRideFragment extends AbstractDodoFragment implements View.OnClickListener, ActivityListener, OnMapReadyCallback {

	private TouchableMapFragment mapFragment;
	private GoogleMap mMap;
	/**
	 * marker is the driver pin and pickupMarker the "P" pin; refreshMap nulls marker before
	 * clearing the map so a fresh driver pin is drawn afterwards.
	 */
	private Marker marker, pickupMarker;
	/**
	 * currentLatlng is the pickup point or the task start point chosen in refreshMap;
	 * driverCurrentLatLong stays null until the REST fetch or an MQTT message supplies a position.
	 */
	private LatLng currentLatlng, driverCurrentLatLong;
	private View rootView;
	/**
	 * Built in refreshMap and read 500 ms later by its delayed camera Runnable.
	 */
	private LatLngBounds bounds;
	private Button getMyLocation;
	private String TAG = TrackRideFragment.class.getSimpleName();
	private MqttAndroidClient mqttAndroidClient;
	// True while the client's connect is under way: publishSession then waits for its onSuccess
	private boolean mqttConnecting;
	private HomeActivity orderActivity;
	private Bus mBus;
	private ArrayList<LatLng> latLngs = new ArrayList<>();
	/**
	 * sessionId is the MQTT topic; sessionEvent is sent as the "event" field by
	 * sendLiveTrackStatus: "1" when tracking starts, "2" after a successful connect.
	 */
	private String sessionId, sessionEvent = "1";
	/**
	 * Delay in milliseconds before noLocationUpdate fires; 60000 is 60 s unless startLiveTracking
	 * replaces it, e.g. an interval of 30 s gives 30000.
	 */
	private long trackValue = 60000;
	/**
	 * Lets startLiveTracking post the no-update check only once per onMapReady, which sets it back
	 * to true.
	 */
	private boolean checkMqttConnection = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setupFragment(container, savedInstanceState);
		setHasOptionsMenu(false);
		rootView = inflater.inflate(R.layout.activity_map, container, false);
		orderActivity = (HomeActivity) getActivity();
		mBus = orderActivity.getEventBus();
		DodoApplication.getInstance();
		orderActivity.setToolbarTitle("LIVE TRACKING");
		sessionId = orderActivity.orderManager.currentOrder.tookanSessionId;
		mapFragment = (TouchableMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
		mapFragment.getMapAsync(this);
		getMyLocation = (Button) rootView.findViewById(R.id.getMyLocation);
		getMyLocation.setOnClickListener(this);
		// The driver position is fetched only for orders whose type is not 2, whose map flag is
		// null or 1, and whose tracking status is above 1; e.g. status 2 fetches, status 1 does
		// not.
		if (orderActivity.orderManager.currentOrder.orderType != 2){
			if (orderActivity.orderManager.currentOrder.isMapApplicable == null || orderActivity.orderManager.currentOrder.isMapApplicable.equals(1)) {
				if (orderActivity.orderManager.currentOrder.liveTrackingStatusValue > 1) {
					fetchTrackSession(orderActivity.orderManager.currentOrder.orderId + "");
				}
			}
		}
		// Starts an empty shared list for this screen; onDestroy clears it again.
		AppState.entries = new ArrayList<>();
		return rootView;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		if (mMap != null) {
			checkMqttConnection = true;
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(orderActivity.orderManager.currentOrder.pickups.get(0).latitude, orderActivity.orderManager.currentOrder.pickups.get(0).longitude), 13));
			refreshMap(true);
			startLiveTracking();
			// Returning true consumes marker taps, so the map shows no info window and does not
			// move the camera to the tapped pin.
			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					return true;
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			DodoApplication.getInstance();
			orderActivity.setToolbarTitle("LIVE TRACKING");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mBus != null) {
			mBus.register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mBus != null) {
			mBus.unregister(this);
		}
	}

	@Override
	public void onDestroy() {
		cancelNoLocationUpdate();
		super.onDestroy();
		try {
			removeMapFragment();
			if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
				mqttAndroidClient.disconnect();
				mqttAndroidClient.unregisterResources();
			} else if (mqttAndroidClient != null) {
				releaseMqttClient(mqttAndroidClient);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (AppState.entries != null)
			AppState.entries.clear();
	}

	/**
	 * Removes the child map fragment; any failure is printed and ignored.
	 */
	public void removeMapFragment() {
		try {
			SupportMapFragment mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
			if (mMapFragment != null)
				getChildFragmentManager().beginTransaction().remove(mMapFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.home, menu);
	}

	/**
	 * Every menu item triggers a back press before the id is checked; only the home item reports
	 * the event as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		orderActivity.onBackPressed();
		int id = item.getItemId();
		if (id == android.R.id.home) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing without a session id. Otherwise it subscribes or starts a connect, resets the
	 * event to "1", and posts the no-update check once, delayed by the server interval in seconds
	 * times 1000 when that interval is positive.
	 */
	private void startLiveTracking() {
		if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.tookanSessionId)) {
			sessionId = orderActivity.orderManager.currentOrder.tookanSessionId;
			publishSession(orderActivity);
			sessionEvent = "1";
			if(AppSession.currentSession.trackingInterval > 0){
				trackValue = AppSession.currentSession.trackingInterval*1000;
			}
			if(checkMqttConnection) {
				mHandler.postDelayed(noLocationUpdate, trackValue);
				checkMqttConnection = false;
			}
		}
	}

	/**
	 * Removes any pending post of noLocationUpdate from mHandler; it is harmless when nothing is
	 * queued.
	 */
	private void cancelNoLocationUpdate(){
		if(noLocationUpdate!= null) {
			mHandler.removeCallbacks(noLocationUpdate);
			AppLogger.logDebug(TAG, "noLocationUpdate remove Callback");
		}
	}

	/**
	 * A single handler is shared so that removeCallbacks in cancelNoLocationUpdate finds the
	 * Runnable posted by startLiveTracking.
	 */
	private Handler mHandler = new Handler();
	// Runs when no location update arrived in time
	private Runnable noLocationUpdate = new Runnable() {
		public void run() {
			sendLiveTrackStatus();
		}
	};

	/**
	 * Refresh map block
	 **/
	private void refreshMap(boolean isNeedToConnect) {
		latLngs.clear();
		marker = null;
		mMap.clear();
		int value = orderActivity.orderManager.currentOrder.liveTrackingStatusValue;

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		currentLatlng = new LatLng(orderActivity.orderManager.currentOrder.pickups.get(0).latitude, orderActivity.orderManager.currentOrder.pickups.get(0).longitude);
		// When a task start point exists with both coordinates non-zero and lies more than 200 m
		// from the pickup, the "P" pin moves there; e.g. 350 m away moves it, 150 m keeps the
		// pickup.
		if (orderActivity.orderManager.currentOrder.taskStartLatitude != null && orderActivity.orderManager.currentOrder.taskStartLongitude != null && AppUtils.compareDoubles(orderActivity.orderManager.currentOrder.taskStartLatitude, 0) != 0 && AppUtils.compareDoubles(orderActivity.orderManager.currentOrder.taskStartLongitude, 0) != 0) {
			LatLng garageLatLng = new LatLng(orderActivity.orderManager.currentOrder.taskStartLatitude, orderActivity.orderManager.currentOrder.taskStartLongitude);
			double distance = AppUtils.distanceMeters(currentLatlng, garageLatLng);
			if (distance > 200) {
				currentLatlng = new LatLng(orderActivity.orderManager.currentOrder.taskStartLatitude, orderActivity.orderManager.currentOrder.taskStartLongitude);
				try {
					// Removes the earlier pickup pin; any exception is printed and ignored.
					pickupMarker.remove();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		pickupMarker = addLabeledMarker(mMap, currentLatlng, "P", orderActivity.orderManager.currentOrder.pickups.get(0).statusColor);
		builder.include(currentLatlng);
		latLngs.add(currentLatlng);
		if (driverCurrentLatLong != null) {
			builder.include(driverCurrentLatLong);
		}

		// Each delivery is drawn with a label of its position plus one, so the first delivery
		// shows "1".
		for (int i = 0; i < orderActivity.orderManager.currentOrder.deliveries.size(); i++) {
			latLngs.add(new LatLng(orderActivity.orderManager.currentOrder.deliveries.get(i).latitude, orderActivity.orderManager.currentOrder.deliveries.get(i).longitude));
			addLabeledMarker(mMap, new LatLng(orderActivity.orderManager.currentOrder.deliveries.get(i).latitude, orderActivity.orderManager.currentOrder.deliveries.get(i).longitude), (i + 1) + "", orderActivity.orderManager.currentOrder.deliveries.get(i).color);
		}

		// Statuses 1, 3 and 4 add the deliveries to the camera bounds; status 2 either subscribes
		// or adds the driver; other values leave only the pickup and any driver point.
		switch (value) {
			case 1:
			case 3:
			case 4:
				for (int i = 0; i < orderActivity.orderManager.currentOrder.deliveries.size(); i++) {
					latLngs.add(new LatLng(orderActivity.orderManager.currentOrder.deliveries.get(i).latitude, orderActivity.orderManager.currentOrder.deliveries.get(i).longitude));
					builder.include(new LatLng(orderActivity.orderManager.currentOrder.deliveries.get(i).latitude, orderActivity.orderManager.currentOrder.deliveries.get(i).longitude));
				}
				break;
			case 2:
				if (isNeedToConnect) {
					if (!TextUtils.isEmpty(orderActivity.orderManager.currentOrder.tookanSessionId)) {
						sessionId = orderActivity.orderManager.currentOrder.tookanSessionId;
						publishSession(orderActivity);
					}
				} else {
					if (driverCurrentLatLong != null) {
						builder.include(driverCurrentLatLong);
					}
				}
				break;
			default:
				break;
		}
		// The pickup point is always included above, so the builder is never empty here.
		bounds = builder.build();

		// Camera fit runs 500 ms later with 160 px padding; for status 2 it waits until a driver
		// position is known.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (orderActivity.orderManager.currentOrder.liveTrackingStatusValue != 2) {
						mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 160), 500, null);
					} else {
						if (driverCurrentLatLong != null) {
							mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 160), 500, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);

		// marker was nulled at the top of this method, so a new driver pin with zIndex 1 is added
		// whenever a driver position exists.
		if (marker == null && driverCurrentLatLong != null) {
			MarkerOptions options = new MarkerOptions()
					.position(driverCurrentLatLong)
					.title("")
					.snippet("")
					.zIndex(1.0f).anchor(0.5f, 0.9f)
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.driver_location));
			marker = mMap.addMarker(options);
		} else {
			if (driverCurrentLatLong != null) {
				animateMarker(marker, driverCurrentLatLong, false);
			}
		}

		// Status 1 takes the driver pin off the map again.
		if (value == 1 && marker != null) {
			marker.remove();
		}
	}

	/**
	 * zIndex 0 keeps these pins beneath the driver pin, and the 0.5/0.9 anchor puts the pointer's
	 * tip near the point.
	 */
	private Marker addLabeledMarker(GoogleMap map, LatLng latLng, String text, String color) {
		return map.addMarker(new MarkerOptions().position(latLng).title("").snippet("").zIndex(0.0f).anchor(0.5f, 0.9f).icon(BitmapDescriptorFactory.fromBitmap(createLabelBitmap(orderActivity, text, 12, color))));
	}

	/**
	 * Draws a tinted pointer image with centered white text. The bitmap is 20 by 40 dp in pixels,
	 * e.g. density 2 gives 40 by 80 px with 24 px text and the baseline at 28 px. The color is hex
	 * without "#"; null or empty uses a fixed default, and an unparseable value leaves the pointer
	 * untinted.
	 */
	public static Bitmap createLabelBitmap(Context context, String text, int sizeInSP, String color) {
		float densityMultiplier = context.getResources().getDisplayMetrics().density;
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (sizeInSP * densityMultiplier));
		Rect bounds = new Rect();

		Bitmap bitmap = Bitmap.createBitmap((int) (20 * densityMultiplier), (int) (40 * densityMultiplier), Bitmap.Config.ARGB_8888);
		Paint paint = tv.getPaint();
		paint.getTextBounds(text, 0, tv.length(), bounds);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.WHITE);
		Canvas canvas = new Canvas(bitmap);

		Resources res = context.getResources();
		Drawable drawable = res.getDrawable(R.mipmap.pointer);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			if (!TextUtils.isEmpty(color)) {
				int colorValue = Color.parseColor("#" + color);
				// SRC_IN keeps the pointer's shape and replaces its pixels with the chosen color.
				drawable.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN));
			} else {
				int colorValue = Color.parseColor("#274BA0");
				drawable.setColorFilter(new PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		drawable.draw(canvas);
		canvas.drawText(text, canvas.getWidth() / 2, 14 * densityMultiplier, paint);
		return bitmap;
	}

	/**
	 * Subscribes to the session topic, connecting the MQTT client first if needed
	 */
	public void publishSession(Context context) {
		try {
			if (mqttAndroidClient == null || !mqttAndroidClient.isConnected()) {
				if (!mqttConnecting) {
					connectMqtt(context);
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mqttAndroidClient.subscribe(sessionId, 2);
			AppLogger.logDebug(TAG, "sessionId = " + sessionId);
		} catch (MqttException e) {
			AppLogger.logError("Error Publishing: ", "==" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the MQTT client, sets its callbacks and connects
	 */
	public void connectMqtt(Context context) {
		if (mqttAndroidClient != null) {
			releaseMqttClient(mqttAndroidClient);
		}
		String clientId = MqttClient.generateClientId();
		mqttAndroidClient = new MqttAndroidClient(context, AppConfig.getTrackingBrokerUrl(), clientId);
		/**
		 * Receives the driver's location updates
		 */
		mqttAndroidClient.setCallback(new MqttCallbackExtended() {
			@Override
			public void connectComplete(boolean reconnect, String serverURI) {
			}

			@Override
			public void connectionLost(Throwable cause) {
			}

			/**
			 * Handles a location message of the driver
			 **/
			@Override
			public void messageArrived(String topic, MqttMessage message) throws Exception {

				/**
				 * A location arrived, so the no-update fallback is cancelled
				 */
				try {
					// Any arriving message, even one that fails to parse, cancels the pending
					// no-update report.
					cancelNoLocationUpdate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try {
					// The payload is a JSON array whose first object holds "location", itself a
					// JSON array text; the last entry's lat and lng are used, e.g. two points
					// (1,2) then (3,4) give (3,4).
					String lastReceivedCoordinate = new JSONArray(message.toString()).getJSONObject(0).getString("location");
					JSONArray locationJsonArray = new JSONArray(lastReceivedCoordinate);

					Double lat = locationJsonArray.getJSONObject(locationJsonArray.length() - 1).getDouble("lat");
					Double lng = locationJsonArray.getJSONObject(locationJsonArray.length() - 1).getDouble("lng");

					driverCurrentLatLong = new LatLng(lat, lng);
					// After refreshMap cleared the map, the first message creates the driver pin,
					// which is then animated from its own position.
					if (marker == null) {
						MarkerOptions options = new MarkerOptions()
								.position(driverCurrentLatLong)
								.title("")
								.snippet("")
								.anchor(0.5f, 0.9f)
								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.driver_location));
						marker = mMap.addMarker(options);
					}
					try {
						animateMarker(marker, driverCurrentLatLong, false);
					}catch (Exception e){
						e.printStackTrace();
					}
					AppLogger.logError("lat", lat + "");
					AppLogger.logError("lng", lng + "");

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppLogger.logError("message", message + "");
				AppLogger.logError("topic", topic + "");
			}

			@Override
			public void deliveryComplete(IMqttDeliveryToken token) {
				AppLogger.logDebug(TAG, " MQTT deliveryComplete");
			}
		});
		MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
		// Automatic reconnect with a persistent session lets the broker keep the subscription
		// across reconnects.
		mqttConnectOptions.setAutomaticReconnect(true);
		mqttConnectOptions.setCleanSession(false);
		(new char[1])[0] = 't';
		// Set before connect so publishSession does not start a second connect while this one is
		// pending.
		mqttConnecting = true;
		try {
			mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken asyncActionToken) {
					AppLogger.logDebug(TAG, " MQTT onSuccess");
					mqttConnecting = false;
					// Subscribes now that the client is connected; the event becomes "2", so a
					// later no-update report sends event 2.
					publishSession(orderActivity);
					sessionEvent = "2";
				}

				@Override
				public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
					AppLogger.logDebug(TAG, "MQTT exception" + exception);
					mqttConnecting = false;
				}
			});
		} catch (MqttException e) {
			e.printStackTrace();
			mqttConnecting = false;
		} catch (Exception e) {
			e.printStackTrace();
			mqttConnecting = false;
		}
	}

	/**
	 * Each step has its own try, so unregisterResources still runs when disconnect throws.
	 */
	private void releaseMqttClient(MqttAndroidClient client) {
		try {
			client.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			client.unregisterResources();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the marker by linear interpolation from its current position to toPosition over 500
	 * ms, stepping about every 16 ms; e.g. at 250 ms t is 0.5 and the marker sits at the midpoint.
	 * The start point passes through the map projection and back before use.
	 */
	public void animateMarker(final Marker marker, final LatLng toPosition,
							  final boolean hideMarker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = mMap.getProjection();
		Point startPoint = proj.toScreenLocation(marker.getPosition());
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 500;

		final Interpolator interpolator = new LinearInterpolator();

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				try {
					float t = interpolator.getInterpolation((float) elapsed
							/ duration);
					double lng = t * toPosition.longitude + (1 - t)
							* startLatLng.longitude;
					double lat = t * toPosition.latitude + (1 - t)
							* startLatLng.latitude;
					marker.setPosition(new LatLng(lat, lng));

					if (t < 1.0) {
						// Post again 16ms later.
						handler.postDelayed(this, 16);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts the token and order id; on success the raw body is parsed again for the auth and error
	 * checks. When the flag is ACTION_COMPLETE, the last data point becomes the driver position
	 * and refreshMap(false) includes it in the bounds without reconnecting. An empty data list
	 * throws and is printed.
	 */
	private void fetchTrackSession(String id) {
		try {
			HashMap<String, String> params = new HashMap<>();
			params.put("access_token", AppSession.currentSession.getAccessToken() + "");
			params.put("order_id", id + "");
			ApiClient.getService().getTrackSession(params, new Callback<TrackSession>() {
				@Override
				public void success(TrackSession trackSession, Response response) {
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					AppLogger.logError(TAG, "settle userDebt response = " + responseStr);
					try {
						JSONObject object = new JSONObject(responseStr);
						if (SplashNewActivity.handleAuthError(orderActivity, object)) {
							return;
						}
						if (VendorDataParser.handleErrorFlag(getActivity(), object)) {
							return;
						}
						int flag = object.getInt("flag");
						if (ResponseStatus.ACTION_COMPLETE.getOrdinal() == flag) {
							Double lat = trackSession.data.get(trackSession.data.size() - 1).lat;
							Double lng = trackSession.data.get(trackSession.data.size() - 1).lng;
							driverCurrentLatLong = new LatLng(lat, lng);
							try {
								refreshMap(false);
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					AppLogger.logInfo(TAG, "settle userDebt error=" + error.toString());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped while offline. It reports status "0" with the current event, and "null" as the
	 * session id when none is set; the response is only checked for auth and error flags.
	 */
	private void sendLiveTrackStatus() {
		try {
			if (!orderActivity.isNetworkAvailable()) {
				return;
			}
			HashMap<String, String> params = new HashMap<>();
			params.put("access_token", AppSession.currentSession.getAccessToken() + "");
			params.put("order_id", orderActivity.orderManager.currentOrder.orderId + "");
			params.put("session_id", orderActivity.orderManager.currentOrder.tookanSessionId + "");
			params.put("status", "0");
			params.put("event", sessionEvent + "");
			ApiClient.getService().updateLiveTrackStatus(params, new Callback<SettleUserDebt>() {
				@Override
				public void success(SettleUserDebt settleUserDebt, Response response) {
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					AppLogger.logError(TAG, "live track mqtt response = " + responseStr);
					try {
						JSONObject object = new JSONObject(responseStr);
						if (SplashNewActivity.handleAuthError(orderActivity, object)) {
							return;
						}
						if (VendorDataParser.handleErrorFlag(getActivity(), object)) {
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failure(RetrofitError error) {
					AppLogger.logInfo(TAG, "live track mqtt connection failed=" + error.toString());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.getMyLocation:
				fitMapToBounds();
				break;
		}
	}


	/**
	 * Fit all the marker given passed to the bounds and show on the screen
	 */
	private void fitMapToBounds() {
		try {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			if (currentLatlng != null) {
				builder.include(currentLatlng);
			}
			if (driverCurrentLatLong != null) {
				builder.include(driverCurrentLatLong);
			}
			if (orderActivity.orderManager.currentOrder.liveTrackingStatusValue != 2) {
				for (int i = 0; i < orderActivity.orderManager.currentOrder.deliveries.size(); i++) {
					latLngs.add(new LatLng(orderActivity.orderManager.currentOrder.deliveries.get(i).latitude, orderActivity.orderManager.currentOrder.deliveries.get(i).longitude));
					builder.include(new LatLng(orderActivity.orderManager.currentOrder.deliveries.get(i).latitude, orderActivity.orderManager.currentOrder.deliveries.get(i).longitude));
				}
			}

			LatLngBounds readingRouteBounds = builder.build();
			if (mMap != null && readingRouteBounds != null)
				mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(readingRouteBounds, 160), 500, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe
	public void updateData(OrderUpdateEvent orderUpdateEvent) {
		if (orderUpdateEvent.isSuccess && orderUpdateEvent.orderId.equalsIgnoreCase(String.valueOf(orderActivity.orderManager.selectedOrderId))) {
			if (orderUpdateEvent.status == 2 && mMap != null) {
				refreshMap(true);
				// Reconnect when the client is not connected
				if (mqttAndroidClient == null || !mqttAndroidClient.isConnected()) {
					startLiveTracking();
				}
			}
		}
	}
}
