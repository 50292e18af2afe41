package app.sytetec.start;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/**
 * Google sign-in through its stand-in; an account the server doesn't know goes on to sign-up with
 * the Google name and email filled in and locked.
 */
public class SocialLoginTest extends AppTest {

    @Test
    public void unknownGoogleAccountSignsUpAndAKnownOneSignsIn() {
        backend.merchantByToken("tok-1002-greenbasket").remove("google_id_token");
        app = AppDriver.launch();
        app.tap("buttonLogin");
        app.tap("buttonGoogleLogin");
        assertShows("You are not registered with us. Please sign up.");
        app.tap("OK");
        assertShows("Vikram Shah");
        assertFalse(app.find("editTextSEmail").isEnabled());

        backend.merchantByToken("tok-1002-greenbasket").addProperty("google_id_token", "google-id-token-g-2002");
        app.back();
        app.tap("buttonLogin");
        app.tap("buttonGoogleLogin");
        assertScreen("HomeActivity");
    }
}
