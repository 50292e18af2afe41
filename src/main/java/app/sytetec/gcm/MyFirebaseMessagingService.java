package app.sytetec.gcm;

import android.app.NotificationManager;
import android.content.Context;

import app.sytetec.HomeActivity;

/**
 * Push messages. Placeholder until the restaurant-orders work brings the service.
 */
public class MyFirebaseMessagingService {

    public static void init(HomeActivity activity) {
    }

    /** Removes the app's notifications from the status bar (the screen they were about is open). */
    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
