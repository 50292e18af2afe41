package app.sytetec.gcm;

import app.sytetec.HomeActivity;

/**
 * Push messages. Placeholder until the restaurant-orders work brings the service.
 */
public class MyFirebaseMessagingService {

    public static void init(HomeActivity activity) {
    }
}
