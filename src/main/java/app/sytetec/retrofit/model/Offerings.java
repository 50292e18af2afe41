/*
 * Gson reads the object under the JSON key "circle" into a LoginData.Data instance, and the class
 * exposes it through a single getter and setter.
 */
package app.sytetec.retrofit.model;

import app.sytetec.circle.models.LoginData.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offerings {
    @Expose
    @SerializedName(value = "circle")
    private Data circle;

    /**
     * @return The circle
     */
    public Data getCircle() {
        return circle;
    }

    /**
     * @param circle The circle
     */
    public void setCircle(Data circle) {
        this.circle = circle;
    }
}
