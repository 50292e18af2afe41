package app.sytetec.account;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * Support panel, a merchant without the chat: categories, a sub-list, an FAQ item, a ticket
 * raised from an order and one from a sale, and one from the main panel (an empty one refused).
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

        // From an order the ticket names it (the order form); from the main panel it doesn't.
        tapScrolled("Issues with a Fatafat order");
        app.tap("To: Asha Verma");
        app.tap("Items were missing from the order");
        app.type("editTextTicket", "Two packets of dal were missing.");
        app.tap("buttonSubmitTicket");
        assertEquals("Ticket #1001 for order #5001 of " + LocalDate.now() + " has been raised. We will get back to you soon.",
                ShadowToast.getTextOfLatestToast());
        app.back();
        app.back();
        tapScrolled("Issues with a sale");
        app.tap("1005");
        app.tap("The payment was taken twice");
        app.type("editTextTicket", "Paid by card and in cash.");
        app.tap("buttonSubmitTicket");
        assertEquals("Ticket #1002 for order #1005 of 2026-12-17 05:20:00 has been raised. We will get back to you soon.",
                ShadowToast.getTextOfLatestToast());
        app.back();
        app.back();

        tapScrolled("Something else");
        app.tap("buttonSubmitTicket");
        assertEquals("Please describe your issue.", ShadowToast.getTextOfLatestToast());
        app.type("editTextTicket", "The app shows yesterday's orders only.");
        app.tap("buttonSubmitTicket");
        assertEquals("Ticket #1003 has been raised. We will get back to you soon.", ShadowToast.getTextOfLatestToast());
    }
}
