package app.sytetec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.R;
import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * Job 5: an attribute switched off and on again; switching off the delivery address too, with the
 * pickup off, is refused and the box put back.
 */
public class UserSettingsTest extends AppTest {

    private CheckBox box(String attribute) {
        return (CheckBox) ((View) app.find(attribute).getParent()).findViewById(R.id.checkBoxView);
    }

    @Test
    public void switchOffAndOnAndARefusal() {
        app = AppDriver.launch();
        signIn("store@greenbasket.test", "basket123");
        app.tap("Open navigation drawer");
        tapScrolled("Preferences");
        app.tap(box("Show Pick Up"));
        assertEquals("Your settings have been saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(box("Show Pick Up").isChecked());

        app.tap(box("Show Delivery Address"));
        assertShows("The pickup or the delivery address must stay shown.");
        app.tap("OK");
        assertTrue(box("Show Delivery Address").isChecked());

        app.tap(box("Show Pick Up"));
        assertTrue(box("Show Pick Up").isChecked());
        assertTrue(backend.merchantByToken("tok-1002-greenbasket").getAsJsonObject("data")
                .get("vendor_attributes").toString().contains("{\"attribute_id\":2,\"status\":1}"));
    }
}
