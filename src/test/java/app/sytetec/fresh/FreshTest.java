package app.sytetec.fresh;

import static org.junit.Assert.assertFalse;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** Base of the grocery tests: from the start, signed in as the seeded grocery (vendor 1002, fresh.json's store). */
public abstract class FreshTest extends AppTest {

    /** Signs in as the grocery and opens a row of its drawer. */
    protected void open(String drawerRow) {
        app = AppDriver.launch();
        signIn("store@greenbasket.test", "basket123");
        app.tap("Open navigation drawer");
        app.tap(drawerRow);
    }

    protected void assertHides(String text) {
        assertFalse(app.screen(), app.screen().contains(text));
    }
}
