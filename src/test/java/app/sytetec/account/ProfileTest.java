/*
 * Edits the profile reached from the drawer's header. Each saved change is checked in the
 * backend's copy of the merchant, looked up by its token, and not on screen alone.
 */
package app.sytetec.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * The profile from the drawer's header: details edited, a malformed GST number refused and a
 * valid one added, the phone number changed with its OTP (a wrong one refused), logout.
 */
public class ProfileTest extends AppTest {

    @Test
    public void editDetailsGstAndNumberThenLogout() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        app.tap("name_view");
        assertShows("ACCOUNT DETAILS");

        // Each edit is a tap on the control, the new value, then a second tap on the same control
        // to submit it.
        app.tap("edit_personal_info");
        app.type("buisness_name", "Spice Route Express");
        app.tap("edit_personal_info");
        assertEquals("Spice Route Express", backend.merchantByToken("tok-1001-spiceroute")
                .getAsJsonObject("data").get("vendor_business_name").getAsString());

        // The two GST numbers differ only in their last character, so the refusal rests on that
        // character.
        app.type("vender_gst_number", "04AABCU9603R1Z9");
        app.tap("edit_gst_info");
        assertEquals("Please enter valid GST Number", ShadowToast.getTextOfLatestToast());
        app.type("vender_gst_number", "04AABCU9603R1ZV");
        app.tap("edit_gst_info");
        assertEquals("04AABCU9603R1ZV", backend.merchantByToken("tok-1001-spiceroute")
                .getAsJsonObject("data").get("gst_number").getAsString());

        app.tap("edit_number");
        app.type("number", "9876511111");
        app.tap("edit_number");
        app.tap("Yes");
        assertScreen("ChangeOtpActivity");
        assertShows("Enter the OTP sent to\n");
        app.type("editTextOTP", "9999");
        app.tap("buttonVerify");
        assertShows("The OTP you entered is incorrect.");
        app.tap("OK");
        app.type("editTextOTP", "1234");
        app.tap("buttonVerify");
        assertScreen("HomeActivity");
        // Ten digits were typed, and the stored number carries the +91 prefix.
        assertEquals("+919876511111", backend.merchantByToken("tok-1001-spiceroute").get("phone").getAsString());

        // Once confirmed, logging out returns to the splash screen with its login button.
        app.tap("logout");
        app.tap("Yes");
        assertScreen("SplashNewActivity");
        assertShows("buttonLogin");
    }
}
