/*
 * Gson model of one order answer: the CommonResponse outcome fields plus data, which stays null
 * when the key is absent.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.CommonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_task_details: one delivery order.
 */
public class OrderSingleResponse extends CommonResponse {

    @SerializedName("data")
    @Expose
    private Datum data;

    public Datum getData() {
        return data;
    }
}
