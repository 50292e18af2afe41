/*
 * Gson model of the fare estimate answer, with the CommonResponse outcome fields. data is null
 * when the key is absent. Its numbers are Double, so each reads null when missing, and unboxing
 * one then throws NullPointerException.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of fetch_estimated_fare: the fare of a new order's route for the chosen vehicle.
 */
public class FareEstimateResponse extends CommonResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * One estimate: the fare, the route distance and a ready-made text for display.
     */
    public static class Data {
        @SerializedName("estimated_fare")
        @Expose
        private Double estimatedFare;

        @SerializedName("distance")
        @Expose
        private Double distance;

        /**
         * Server-formatted text; this class does not build it from estimatedFare or distance.
         */
        @SerializedName("fare_text")
        @Expose
        private String fareText;

        public Double getEstimatedFare() {
            return estimatedFare;
        }

        public Double getDistance() {
            return distance;
        }

        public String getFareText() {
            return fareText;
        }
    }
}
