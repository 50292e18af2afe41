/*
 * Gson body pairing an access token with a phone number, both public and set once in the
 * constructor.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FindUserModel {

    @Expose
    @SerializedName("access_token")
    public String access_token;
    @Expose
    @SerializedName("phone_number")
    public String phone_number;

    public FindUserModel(String access_token, String phone_number) {

        this.access_token = access_token;
        this.phone_number = phone_number;
    }
}
