package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One weight class of the login data's weight_text; its type matches Fare.weight_type.
 */
public class WeightText {

    @SerializedName("type")
    @Expose
    private Integer type;

    public Integer getType() {
        return type;
    }
}
