/*
 * Request body for adding one more delivery to an existing order. The inherited Delivery fields
 * carry the recipient, address and location, and the two exposed fields here add the access token
 * and order id beside them when Gson serializes the body.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.AdditionalService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddExtraDeliveryModel extends Delivery {
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("order_id")
    private int orderId;

    /**
     * Hands its arguments on to Delivery by position, so the recipient name ends up in name, the
     * phone number in phone, the address details in address and the location in street_address.
     */
    public AddExtraDeliveryModel(String accessToken, int orderId, String mRecipientName, String mPhoneNumber,
                                 String mAddressDetails, String mLocation, double latitude, double longitude, double caseCollected, String time, String mLocality,
                                 String mCity, List<AdditionalService> additionalServiceList) {
        super(mRecipientName, mPhoneNumber, mAddressDetails, mLocation, latitude, longitude, caseCollected, time, mLocality,
                mCity, additionalServiceList);
        this.accessToken = accessToken;
        this.orderId = orderId;
    }
}
