/*
 * Checks that the Facebook button on the login screen signs in straight to Home with no form
 * filled.
 */
package app.sytetec.start;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** Facebook sign-in through its stand-in reaches Home. */
public class FacebookLoginTest extends AppTest {

    @Test
    public void facebookAccountSignsIn() {
        app = AppDriver.launch();
        app.tap("buttonLogin");
        app.tap("buttonFacebookLogin");
        assertScreen("HomeActivity");
    }
}
