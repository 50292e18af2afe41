package app.sytetec.activities;

import app.sytetec.signupdata.EmailSignupData;
import app.sytetec.signupdata.FacebookSignupData;
import app.sytetec.signupdata.GoogleSignupData;

/**
 * Confirms the phone number of a login or signup with the OTP the server sent.
 */
public class OTPConfirmScreen extends AbstractDodoActivity {

    public static boolean signupFlow = false;
    public static EmailSignupData emailSignupData;
    public static FacebookSignupData facebookSignupData;
    public static GoogleSignupData googleSignupData;
}
