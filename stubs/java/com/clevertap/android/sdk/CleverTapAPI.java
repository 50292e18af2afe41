// Stand-in for the CleverTap SDK 3.x (served only as 4.x, AndroidX): the analytics client. Profiles,
// events and push tokens are only written to the log (tag "CleverTap"); nothing is sent anywhere.
package com.clevertap.android.sdk;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Map;

public class CleverTapAPI {

    private static final String TAG = "CleverTap";

    private static CleverTapAPI sInstance;

    public final EventHandler event = new EventHandler();

    public final DataHandler data = new DataHandler();

    private Location location;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (sInstance == null) {
            sInstance = new CleverTapAPI();
        }
        return sInstance;
    }

    /** The location last set; there is no device location reading here. */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void pushProfile(Map<String, Object> profile) {
        Log.i(TAG, "profile " + profile);
    }

    public static class EventHandler {
        public void push(String eventName, Map<String, Object> eventActions) {
            Log.i(TAG, "event " + eventName + " " + eventActions);
        }
    }

    public static class DataHandler {
        public void pushFcmRegistrationId(String fcmId, boolean register) {
            Log.i(TAG, (register ? "register" : "unregister") + " push token " + fcmId);
        }
    }
}
