// Stand-in for Firebase Cloud Messaging (firebase-messaging, served only in AndroidX versions): the
// service the app extends to receive push messages. No push service runs here: the start command's
// push command and tests hand a RemoteMessage to onMessageReceived, as the push service would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
