/*
 * Runs forgot-password for an unregistered email, then for a phone number, which is reported as
 * sent by SMS to the number with +91 in front and is then filled into the login form in that form.
 * It then signs in to an account still awaiting verification and sends a support query from that
 * prompt.
 */
package app.sytetec.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** Forgot password by email (unknown) and phone; contact support for an account awaiting verification. */
public class ForgotPasswordAndSupportTest extends AppTest {

    @Test
    public void passwordResetAndSupportQuery() {
        app = AppDriver.launch();
        app.tap("buttonLogin");
        app.tap("textViewForgotPassword");
        assertScreen("ForgotPasswordScreen");
        app.type("editTextEmail", "nobody@nowhere.test");
        app.tap("buttonSendEmail");
        assertShows("This email is not registered with us.");
        // Dismisses the not-registered message so the same field can be tried again with a phone
        // number.
        app.back();
        app.type("editTextEmail", "9876500001");
        app.tap("buttonSendEmail");
        assertShows("sent by SMS to +919876500001");
        app.tap("OK");
        assertScreen("SplashNewActivity");
        assertEquals("+919876500001", app.text("editTextEmail"));

        app.type("editTextEmail", "owner@cornercafe.test");
        app.type("editTextPassword", "cafe1234");
        app.tap("buttonEmailLogin");
        assertShows("Your account is being verified by our team.");
        app.tap("Support");
        assertScreen("ContactSupportActivity");
        app.type("edittext_view", "We sell coffee in Sector 17.");
        app.tap("buttonSubmit");
        assertScreen("SplashNewActivity");
        // Submitting returns to the login screen, and the query text must reach the backend
        // unchanged under key 1005.
        assertEquals("We sell coffee in Sector 17.", backend.auth.supportQueries.get(1005));
    }
}
