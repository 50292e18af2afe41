package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of get_cancellation_reasons: the reasons a restaurant can give for rejecting an order.
 */
public class CancelMenuReasons extends CommonResponse {

    @SerializedName("reason_list")
    @Expose
    private List<String> reasonList = new ArrayList<>();

    public List<String> getReasonList() {
        return reasonList;
    }
}
