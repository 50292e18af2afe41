/*
 * Gson fills this model from the JSON body; callers read the page's entries and the overall count
 * through the two getters.
 */
package app.sytetec.retrofit.model.Notifications;

import app.sytetec.retrofit.model.CommonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of fetch_pushes_for_merchant: one page of the vendor's notifications and their total.
 */
public class NotificationResponseModel extends CommonResponse {

    /**
     * Starts empty, so a body without data gives an empty list, not null.
     */
    @SerializedName("data")
    @Expose
    private List<NotificationModel> data = new ArrayList<>();

    @SerializedName("total_count")
    @Expose
    private int totalCount;

    public List<NotificationModel> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
