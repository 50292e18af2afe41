package app.sytetec.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * Job 3 (support panel, a merchant without the chat): categories, a sub-list, an FAQ item, and a
 * ticket (an empty one refused).
 */
public class SupportPanelTest extends AppTest {

    @Test
    public void faqItemAndTicket() {
        app = AppDriver.launch();
        signIn("store@greenbasket.test", "basket123");
        app.tap("Open navigation drawer");
        tapScrolled("Support");
        tapScrolled("Payments and wallet");
        app.tap("How do I recharge my wallet?");
        assertShows("Open Wallet from the menu, choose an amount");
        app.back();
        app.back();

        tapScrolled("Something else");
        app.tap("buttonSubmitTicket");
        assertEquals("Please describe your issue.", ShadowToast.getTextOfLatestToast());
        app.type("editTextTicket", "The app shows yesterday's orders only.");
        app.tap("buttonSubmitTicket");
        assertEquals("Ticket #1001 has been raised. We will get back to you soon.", ShadowToast.getTextOfLatestToast());
    }
}
