package app.sytetec.analytics;

import android.text.TextUtils;

import app.sytetec.DodoApplication;

import java.util.HashMap;

/**
 * Builds event properties and pushes the events through the application.
 */
public class AnalyticsEvents {

    /**
     * Sends the event with a null property map.
     */
    public void trackEvent(String eventName) {
        DodoApplication.getInstance().pushCleverTapEvent(eventName, null);
    }

    public void trackSignUp(String channel, String wallet, String cashAmount, String city, String category) {
        HashMap<String, Object> properties = new HashMap<>();
        // "" + value turns a null argument into the string "null" instead of leaving the property
        // null.
        properties.put("Channel", "" + channel);
        properties.put("Wallet", "" + wallet);
        // A null amount throws NullPointerException and a non-numeric or empty one throws
        // NumberFormatException. Nothing here catches either, so the event is not sent.
        properties.put("Jugnoo Cash", Double.parseDouble(cashAmount));
        // category and city go in as given, null included, unlike the prefixed values above.
        properties.put("Category", category);
        properties.put("city", city);
        DodoApplication.getInstance().pushCleverTapEvent("Signed Up", properties);
    }

    public void trackDeliveryRequested(String type, String isReturnRequired, String city, String amount) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("type", "" + type);
        properties.put("is_return_required", "" + isReturnRequired);
        properties.put("city", "" + city);
        // Amount is left out when null or empty instead of being sent as "null" or "".
        if (!TextUtils.isEmpty(amount)) {
            properties.put("Amount", "" + amount);
        }
        DodoApplication.getInstance().pushCleverTapEvent("Delivery Requested", properties);
    }

    public void trackDeliveryConfirmed(String orderId, String type) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Order Id", "" + orderId);
        properties.put("type", "" + type);
        DodoApplication.getInstance().pushCleverTapEvent("Delivery Confirmed", properties);
    }

    public void trackDeliveryCompleted(String driverName, String orderId, String type, String amount,
                                       String rating, String paymentMethod, String distance, String city) {
        // Every property is optional. A call with all arguments empty still sends the event with
        // an empty map.
        HashMap<String, Object> properties = new HashMap<>();
        if (!TextUtils.isEmpty(driverName)) {
            properties.put("Driver Name", "" + driverName);
        }
        if (!TextUtils.isEmpty(orderId)) {
            properties.put("Order Id", "" + orderId);
        }
        if (!TextUtils.isEmpty(type)) {
            properties.put("type", "" + type);
        }
        if (!TextUtils.isEmpty(amount)) {
            properties.put("Amount", "" + amount);
        }
        if (!TextUtils.isEmpty(rating)) {
            properties.put("Rating", "" + rating);
        }
        if (!TextUtils.isEmpty(paymentMethod)) {
            properties.put("Payment Method", "" + paymentMethod);
        }
        if (!TextUtils.isEmpty(distance)) {
            properties.put("Distance", "" + distance);
        }
        if (!TextUtils.isEmpty(city)) {
            properties.put("city", "" + city);
        }
        DodoApplication.getInstance().pushCleverTapEvent("Delivery Completed", properties);
    }

    public void trackDeliveryScheduled(String type, String deliveryTime, String city, String isReturnRequired) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("type", "" + type);
        properties.put("Delivery time", "" + deliveryTime);
        properties.put("city", "" + city);
        properties.put("is_return_required", "" + isReturnRequired);
        DodoApplication.getInstance().pushCleverTapEvent("Delivery Scheduled", properties);
    }
}
