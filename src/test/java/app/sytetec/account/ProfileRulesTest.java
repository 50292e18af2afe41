package app.sytetec.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * The phone-number change's refusals: a malformed number (on the device), another merchant's number
 * (by the server: the field gets the registered number back), and a change not confirmed.
 */
public class ProfileRulesTest extends AppTest {

    @Test
    public void numberChangeRefusals() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        app.tap("name_view");

        app.tap("edit_number");
        app.type("number", "12345");
        app.tap("edit_number");
        assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());

        app.type("number", "9876500002");
        app.tap("edit_number");
        app.tap("Yes");
        assertShows("This number is registered with another account.");
        app.tap("OK");
        assertEquals("+919876500001", app.text("number"));

        app.tap("edit_number");
        app.type("number", "9876522222");
        app.tap("edit_number");
        app.tap("No");
        assertEquals("+919876500001", app.text("number"));
        assertScreen("HomeActivity");
    }
}
