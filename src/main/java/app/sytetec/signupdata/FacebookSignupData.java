/*
 * Keeps the Facebook id, name and token beside the entered account details in nine public,
 * non-final fields; the constructor sets them in declaration order, so swapped String arguments
 * compile without warning.
 */
package app.sytetec.signupdata;

/**
 * A Facebook signup or login waiting for its OTP.
 */
public class FacebookSignupData {
    public String fbId, fbName, fbAccessToken, email, username, phone, password, referralCode, accessToken;

    public FacebookSignupData(String fbId, String fbName, String fbAccessToken, String email, String username,
                              String phone, String password, String referralCode, String accessToken) {
        this.fbId = fbId;
        this.fbName = fbName;
        this.fbAccessToken = fbAccessToken;
        this.email = email;
        this.username = username;
        this.phone = phone;
        this.password = password;
        this.referralCode = referralCode;
        this.accessToken = accessToken;
    }
}
