/*
 * Parses the place-order reply. getData().getRecordId() gives the new record id, which reads as 0
 * when "record_id" is absent.
 */
package app.sytetec.circle.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to /api/order/finalOrder: the id of the order just placed.
 */
public class FinalOrderResponse {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("record_id")
        private int recordId;

        public int getRecordId() {
            return recordId;
        }
    }
}
