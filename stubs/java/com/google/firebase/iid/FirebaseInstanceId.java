// Stand-in for Firebase Instance ID (firebase-iid, served only in AndroidX versions): a push token
// made once per run of the app. No token is registered with any push service; push messages are
// handed to the app by the start command or by tests.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
