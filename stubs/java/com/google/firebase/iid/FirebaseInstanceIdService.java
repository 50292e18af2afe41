// Stand-in for Firebase Instance ID (firebase-iid, served only in AndroidX versions): the service the
// app extends to hear of a new push token. Nothing binds to it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
