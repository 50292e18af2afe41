/*
 * Tracks the device location through the platform LocationManager. resume registers this object
 * with the GPS and network providers that exist on the device, and pause removes that
 * registration; the running flag keeps a second resume from registering twice. Each fix is cached
 * in the location field and passed to the listener together with the fixed priority. getLocation
 * falls back to the newest last known fix, but only while nothing is cached.
 */
package app.sytetec.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * Follows the device location through the platform LocationManager (GPS and network providers)
 * between resume() and pause(), and reports each fix to its listener with the priority it was
 * built with. getLocation() is the latest fix, or the providers' last known one, or null.
 */
public class LocationFetcher implements LocationListener {

    /**
     * The priority comes back exactly as given to the constructor; this class never reads it.
     */
    public interface LocationTrackerListener {
        void onLocationChanged(Location location, int priority);
    }

    private final Context context;
    private final LocationTrackerListener listener;
    private final long intervalMillis;
    private final int priority;
    /**
     * The latest fix, from an update or from a last-known lookup. It is kept after pause and never
     * cleared.
     */
    private Location location;
    /**
     * Set by resume once at least one provider is registered, and cleared by pause.
     */
    private boolean running;

    /** For an activity that is itself the listener. */
    public LocationFetcher(Activity activity, long intervalMillis, int priority) {
        // The activity must implement LocationTrackerListener, or this cast throws
        // ClassCastException.
        this(activity, (LocationTrackerListener) activity, intervalMillis, priority);
    }

    public LocationFetcher(Context context, LocationTrackerListener listener, long intervalMillis, int priority) {
        // The application context is kept so that the fetcher does not hold on to the activity it
        // was built from.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.intervalMillis = intervalMillis;
        this.priority = priority;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Either fine or coarse permission is enough to request updates.
     */
    private boolean permitted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Starts the updates; without a location permission nothing is requested. */
    public void resume() {
        LocationManager manager = manager();
        // Without a permission this returns silently and does not retry, so resume has to be
        // called again after the user grants one.
        if (running || manager == null || !permitted()) {
            return;
        }
        try {
            // Providers missing from the device are skipped. If neither exists, running stays
            // false and the next resume tries again.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider)) {
                    // The minimum distance is 0, so the update rate depends only on
                    // intervalMillis. Callbacks arrive on the main thread whatever thread called
                    // resume.
                    manager.requestLocationUpdates(provider, intervalMillis, 0, this, Looper.getMainLooper());
                    running = true;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException (permission revoked after the check) stops the loop. If GPS was
            // already registered, running is still true.
            e.printStackTrace();
        }
    }

    public void pause() {
        LocationManager manager = manager();
        if (manager != null) {
            // A single removeUpdates call drops this listener from every provider it was
            // registered with.
            manager.removeUpdates(this);
        }
        running = false;
    }

    public Location getLocation() {
        // The last-known lookup runs only while no fix is cached. Once any fix is stored,
        // getLocation returns it unchanged until an update replaces it.
        if (location == null && manager() != null && permitted()) {
            try {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location last = manager().getLastKnownLocation(provider);
                    // The newer of the two is kept: a GPS fix with time 1000 loses to a network
                    // fix with time 2000.
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return location;
    }

    public double getLatitude() {
        Location current = getLocation();
        // Returns 0 when no fix is known, which looks the same as a real position at latitude 0.
        return current == null ? 0 : current.getLatitude();
    }

    public double getLongitude() {
        Location current = getLocation();
        return current == null ? 0 : current.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored before the listener runs, so the listener can call getLocation and get
        // this same fix.
        this.location = location;
        if (listener != null) {
            listener.onLocationChanged(location, priority);
        }
    }

    /**
     * Status and provider enable or disable changes are ignored; only new fixes are acted on.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
