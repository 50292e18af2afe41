/*
 * Opens the hidden debug screen after long taps on three images, checks that a wrong code is
 * refused with an error on the code field, then saves the 8023 server and checks that the next
 * sign-in reaches the backend on port 8023.
 */
package app.sytetec.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** The hidden server picker (debug password) switches the app to the dev server. */
public class DebugServerTest extends AppTest {

    @Test
    public void debugOptionsSwitchToTheDevServer() {
        app = AppDriver.launch();
        app.longTap("imageViewDebug1");
        app.longTap("imageViewDebug2");
        app.longTap("imageViewDebug3");
        app.type("etCode", "guess");
        app.tap("btnConfirm");
        assertEquals("Code not matched.", error("etCode"));
        app.type("etCode", "debug-2026");
        app.tap("btnConfirm");
        assertScreen("DebugOptionsActivity");
        app.tap("relativeLayoutTest8023");
        app.tap("buttonSave");
        // Saving returns to the splash screen, so the sign-in below is the first request made to
        // the chosen server.
        assertScreen("SplashNewActivity");

        signIn("kitchen@spiceroute.test", "kitchen123");
        assertScreen("HomeActivity");
        assertEquals(8023, backend.lastPort);
    }
}
