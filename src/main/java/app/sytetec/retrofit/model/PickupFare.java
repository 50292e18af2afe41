/*
 * Gson fills this model from the JSON body; the one value callers read sits a level down, in the
 * nested data object.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_city_from_pickup: what the city of a pickup contact offers.
 */
public class PickupFare extends CommonResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Boxed, so it is null when the key is absent, not 0.
         */
        @SerializedName("is_delivery_service_applicable")
        @Expose
        private Integer isDeliveryServiceApplicable;

        public Integer getIsDeliveryServiceApplicable() {
            return isDeliveryServiceApplicable;
        }
    }
}
