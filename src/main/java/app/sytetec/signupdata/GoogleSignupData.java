/*
 * Pairs the Google id, name, email and image with the entered phone, password, referral code and
 * access token in eight public, non-final fields; every argument is a String, so order matters.
 */
package app.sytetec.signupdata;

/**
 * A Google signup or login waiting for its OTP.
 */
public class GoogleSignupData {
    public String googleId, name, email, image, phone, password, referralCode, accessToken;

    public GoogleSignupData(String googleId, String name, String email, String image, String phone,
                            String password, String referralCode, String accessToken) {
        this.googleId = googleId;
        this.name = name;
        this.email = email;
        this.image = image;
        this.phone = phone;
        this.password = password;
        this.referralCode = referralCode;
        this.accessToken = accessToken;
    }
}
