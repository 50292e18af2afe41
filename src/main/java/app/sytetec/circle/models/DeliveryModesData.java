/*
 * Holds the delivery-modes reply. Gson fills DeliveryModesResponse, then its Data, then a list of
 * OrderMode entries; each entry has a display name, a mode code and an optional time estimate.
 */
package app.sytetec.circle.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The ways a delivery order can be sent out (/api/delivery/getDeliveryModes), each with its
 * estimated time in minutes when known.
 */
public class DeliveryModesData {

    public static class DeliveryModesResponse {
        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        @Expose
        @SerializedName("order_modes")
        private ArrayList<OrderMode> orderModes = new ArrayList<>();

        public ArrayList<OrderMode> getOrderModes() {
            return orderModes;
        }
    }

    public static class OrderMode {
        @Expose
        @SerializedName("mode_name")
        private String modeName;
        @Expose
        @SerializedName("delivery_mode")
        private Integer deliveryMode;
        /**
         * Declared as Integer, not int. A missing or null "eta" stays null, so callers must check
         * it before unboxing.
         */
        @Expose
        @SerializedName("eta")
        private Integer eta;

        /**
         * Builds a mode without parsing. The eta may be passed as null.
         */
        public OrderMode(String modeName, Integer deliveryMode, Integer eta) {
            this.modeName = modeName;
            this.deliveryMode = deliveryMode;
            this.eta = eta;
        }

        public String getModeName() {
            return modeName;
        }

        public Integer getDeliveryMode() {
            return deliveryMode;
        }

        public Integer getEta() {
            return eta;
        }
    }
}
