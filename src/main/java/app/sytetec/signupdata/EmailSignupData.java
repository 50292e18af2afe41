/*
 * Carries the entered details in six public, non-final fields that any holder may overwrite; the
 * constructor takes them in declaration order.
 */
package app.sytetec.signupdata;

/**
 * An email signup or login waiting for its OTP.
 */
public class EmailSignupData {
    public String name, email, phone, password, referralCode, accessToken;

    public EmailSignupData(String name, String email, String phone, String password, String referralCode, String accessToken) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.referralCode = referralCode;
        this.accessToken = accessToken;
    }
}
