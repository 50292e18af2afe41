package app.sytetec.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sytetec.backend.Backend;
import app.sytetec.host.AppDriver;

/**
 * Base of the point-of-sale tests: the backend stand-in runs for each test, and the seeded grocery merchant, whose
 * login data carries the point of sale (business 501 of circle.json), signs in from the app's start. The drawer's
 * rows lead to the point of sale.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CounterTest {

    static final String TOKEN = "tok-1002-greenbasket";

    protected Backend backend;
    protected AppDriver app;

    @Before
    public void openHome() throws Exception {
        backend = new Backend().start();
        app = AppDriver.launch();
        app.tap("buttonLogin");
        app.type("editTextEmail", "store@greenbasket.test");
        app.type("editTextPassword", "basket123");
        app.tap("buttonEmailLogin");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A new delivery order of one item, up to its customer details. */
    protected void newDeliveryOrder() {
        drawer("Counter");
        app.tap("Delivery");
        app.tap("New order");
        app.tap("ivAddItem");
        app.tap("rlCartSummary");
        app.tap("Continue");
        assertShows("₹82.00");
        app.tap("Customer details");
    }

    /** An open order of the list on screen, paid now in this mode. */
    protected void pay(String order, String mode) {
        app.tap(order);
        app.tap("Pay now");
        app.tap(mode + "_icon_selector");
    }

    /** A row of the drawer. */
    protected void drawer(String row) {
        app.tap("Open navigation drawer");
        app.scrollTo(row);
        app.tap(row);
    }

    protected void assertShows(String text) {
        String screen = app.screen();
        assertTrue(screen, screen.contains(text));
    }

    protected void assertNotShown(String text) {
        String screen = app.screen();
        assertFalse(screen, screen.contains(text));
    }

    protected void assertScreen(String activity) {
        assertEquals(app.screen(), activity, app.activity().getClass().getSimpleName());
    }
}
