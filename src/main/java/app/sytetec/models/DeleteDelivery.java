/*
 * Gson body naming an access token, an order id and a delivery id. The constructor sets all three,
 * and nothing here reads or changes them afterwards.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteDelivery {

    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("order_id")
    private int orderId;
    @Expose
    @SerializedName("delivery_id")
    private int deliveryId;

    public DeleteDelivery(String accessToken, int orderId, int deliveryId) {
        this.accessToken = accessToken;
        this.orderId = orderId;
        this.deliveryId = deliveryId;
    }

}
