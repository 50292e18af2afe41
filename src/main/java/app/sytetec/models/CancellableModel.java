/*
 * Gson body for a cancellation request. It carries the access token, a key type, the order id, the
 * ids of the deliveries to cancel, a reason and an extra reason. The constructor sets everything
 * once, and only the two reason strings have setters, so only they can be changed afterwards,
 * before the body is serialized.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CancellableModel {

    @Expose
    @SerializedName("access_token")
    String access_token;
    @Expose
    @SerializedName("key_type")
    int key_type;
    /**
     * The only public field, so callers can read the order id directly even though no getter
     * exists.
     */
    @Expose
    @SerializedName("order_id")
    public int order_id;
    /**
     * Boxed integer ids. If the list is null, Gson's default settings leave the key out of the
     * JSON instead of writing null.
     */
    @Expose
    @SerializedName("cancel_deliveries")
    ArrayList<Integer> cancel_deliveries;

    @Expose
    @SerializedName("cancel_reason")
    String cancel_reason;

    /**
     * Like cancel_reason, this is left out of the output when null under default Gson settings, so
     * an absent extra reason adds no key.
     */
    @Expose
    @SerializedName("cancel_additional_reason")
    String cancel_additional_reason;

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getCancel_additional_reason() {
        return cancel_additional_reason;
    }

    public void setCancel_additional_reason(String cancel_additional_reason) {
        this.cancel_additional_reason = cancel_additional_reason;
    }

    /**
     * cancel_reason and cancel_additional_reason are taken from the arguments. The deliveries
     * list is stored by reference, so later changes to it show up in this body.
     */
    public CancellableModel(String access_token, int key_type, int order_id, ArrayList<Integer> cancel_deliveries, String cancel_reason, String cancel_additional_reason) {
        this.access_token = access_token;
        this.key_type = key_type;
        this.order_id = order_id;
        this.cancel_deliveries = cancel_deliveries;
        this.cancel_reason = cancel_reason;
        this.cancel_additional_reason = cancel_additional_reason;
    }
}
