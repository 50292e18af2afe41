package app.sytetec.utils;

/**
 * The Facebook account a login or signup goes on with (AppSession.facebookProfile).
 */
public class FacebookProfile {

    public String id, firstName, lastName, accessToken, email, username;

    public void setEmail(String email) {
        this.email = email;
    }
}
