package app.sytetec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * An attribute switched off and on again; switching off the delivery address too, with the
 * pickup off, is refused and the box put back.
 */
public class UserSettingsTest extends AppTest {

    @Test
    public void switchOffAndOnAndARefusal() {
        app = AppDriver.launch();
        signIn("store@greenbasket.test", "basket123");
        app.tap("Open navigation drawer");
        tapScrolled("Preferences");
        app.tap("checkBoxView#1");
        assertEquals("Your settings have been saved.", ShadowToast.getTextOfLatestToast());
        assertShows("Show Pick Up\n  [#checkBoxView] (off)");

        app.tap("checkBoxView#2");
        assertShows("The pickup or the delivery address must stay shown.");
        app.tap("OK");
        assertShows("Show Delivery Address\n  [#checkBoxView] (on)");

        app.tap("checkBoxView#1");
        assertShows("Show Pick Up\n  [#checkBoxView] (on)");
        assertTrue(backend.merchantByToken("tok-1002-greenbasket").getAsJsonObject("data")
                .get("vendor_attributes").toString().contains("{\"attribute_id\":2,\"status\":1}"));

        // Preferences open also after the Fatafat orders were opened.
        app.back();
        app.tap("Open navigation drawer");
        tapScrolled("Fatafat Orders");
        app.tap("Open navigation drawer");
        tapScrolled("Preferences");
        assertShows("[#tv_toolbar_name] Preferences");
    }
}
