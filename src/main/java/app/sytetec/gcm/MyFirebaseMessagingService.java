/*
 * Reacts to each data push. The handler drops any push without an order id. Otherwise it builds
 * one launch intent for SplashNewActivity and sorts the push by type into the restaurant path or
 * the delivery path. The restaurant path sets AppSession.deepLinkOrderId, may start the alert
 * service, sends a local broadcast and calls the live HomeActivity. The delivery path only
 * broadcasts. Both paths end in showNotification, which creates the channel again before posting,
 * so initialize need not have run first.
 */
package app.sytetec.gcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.activities.SplashNewActivity;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;

import java.util.Map;

/**
 * Receives the backend's pushes. Data keys: type, order_id, title, message. Type "menu_order"
 * announces a new restaurant order: the alert plays, the foreground screen opens the new-order
 * popup ("menu-new-order-broadcast") and the menu lists reload. Type "menu_update" tells of a change
 * to a restaurant order ("dodo-menu-push-broadcast"); any other type with an order id is a delivery
 * order update ("dodo-push-broadcast"). Each push is also shown as a notification that opens the
 * app on the order.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * The same id names the channel created in createChannel and the one every notification is
     * built on, so the two must stay equal.
     */
    private static final String CHANNEL_ID = "orders";
    /**
     * All order notifications share this id. Restaurant pushes are posted with a null tag, so each
     * replaces the one before. Delivery pushes are tagged with their order id, so one notification
     * stays up per order.
     */
    private static final int ORDER_NOTIFICATION_ID = 1;

    /** Makes the notification channel the order pushes are shown on. */
    public static void initialize(Activity activity) {
        // Only creates the channel; calling it more than once is harmless because showNotification
        // creates the same channel on every push.
        createChannel(activity);
    }

    /** The new-order popup now shows the order, so its notification is taken away. */
    public static void onOrderPopupShown(HomeActivity homeActivity) {
        ((NotificationManager) homeActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ORDER_NOTIFICATION_ID);
    }

    /**
     * Cancels every notification of the app, including the per-order tagged ones that
     * onOrderPopupShown's cancel by id alone leaves up.
     */
    public static void clearNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static void createChannel(Context context) {
        // Notification channels exist only from Android 8.0 (API 26). On earlier versions the
        // builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.menu_orders_channel), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The handler reads only data keys. The notification title and text come from the "title"
        // and "message" data entries, not from a notification payload.
        Map<String, String> data = remoteMessage.getData();
        AppLogger.logDebug(TAG, "push = " + data);
        String type = data.get("type");
        String orderId = data.get("order_id");
        // A push with no or empty order_id gets no broadcast, no alert and no notification.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent open = new Intent(this, SplashNewActivity.class);
        // The order id is parsed as a decimal int: "1234" becomes 1234 in the launch extra, while
        // the broadcasts carry the original string "1234".
        open.putExtra("order_id", Integer.parseInt(orderId));
        // This is null when no home screen is registered with the application; the restaurant path
        // then skips the direct refresh and relies on the broadcast alone.
        HomeActivity homeActivity = DodoApplication.getInstance().getHomeActivity();
        if ("menu_order".equals(type) || "menu_update".equals(type)) {
            open.putExtra("from_menu_notifications", true);
            // Set only for restaurant order types, so a delivery push leaves any earlier deep-link
            // order id in place.
            AppSession.deepLinkOrderId = Integer.parseInt(orderId);
            if ("menu_order".equals(type)) {
                // AudioPlay is started with type 1 for new orders only; updates play nothing.
                Intent alert = new Intent(this, AudioPlay.class);
                alert.putExtra("type", 1);
                // From Android 8.0 a service started while the app is in the background has to go
                // through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(alert);
                } else {
                    startService(alert);
                }
                broadcast("menu-new-order-broadcast", orderId);
            } else {
                broadcast("dodo-menu-push-broadcast", orderId);
            }
            // This call is made after the broadcast, so a screen listening for the broadcast and
            // the home screen may both react to the same push.
            if (homeActivity != null) {
                homeActivity.handleOrderPush();
            }
        } else {
            open.putExtra("from_notifications", true);
            broadcast("dodo-push-broadcast", orderId);
        }
        // Title and message may be null when the push lacks those keys; showNotification falls
        // back to the app name for the title only.
        showNotification(data.get("title"), data.get("message"), open);
    }

    /**
     * A LocalBroadcastManager broadcast reaches only receivers registered inside this app process.
     * The order id is sent as the raw string from the push.
     */
    private void broadcast(String action, String orderId) {
        Intent intent = new Intent(action);
        intent.putExtra("order_id", orderId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void showNotification(String title, String message, Intent open) {
        createChannel(this);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP drops screens
        // above an existing SplashNewActivity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The delivery extra chooses the tag. Delivery order 57 gets tag "57"; a restaurant push
        // gets a null tag.
        String tag = open.getBooleanExtra("from_notifications", false)
                ? String.valueOf(open.getIntExtra("order_id", 0)) : null;
        // The request code is the order id for delivery pushes (57 gives 57) and 0 for restaurant
        // pushes. Android treats PendingIntents as equal when their request codes and intents
        // match, ignoring extras. Without the per-order code, FLAG_UPDATE_CURRENT would rewrite
        // the order id of an older delivery notification. All restaurant notifications share code
        // 0 and so carry the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, tag == null ? 0 : open.getIntExtra("order_id", 0), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(tag, ORDER_NOTIFICATION_ID, builder.build());
    }
}
