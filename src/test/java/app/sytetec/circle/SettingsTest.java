/*
 * Changes the receipt size and the printer connection, then reopens the app to check that both
 * were stored.
 */
package app.sytetec.circle;

import org.junit.Test;

import app.sytetec.circle.session.SessionStore;

/** The printer settings are kept across restarts. */
public class SettingsTest extends CounterTest {

    @Test
    public void printerSettingsKeptAcrossRestarts() {
        drawer("Counter Settings");
        assertShows("3 inch (on)");
        assertShows("Bluetooth (on)");
        app.tap("2 inch");
        app.tap("USB");
        // Nulling the in-memory copies in SessionStore means the reopened screen can only show the
        // values that were saved.
        SessionStore.receiptSize = null;
        SessionStore.printerConnectionType = null;
        app.open(null);
        drawer("Counter Settings");
        assertShows("2 inch (on)");
        assertShows("USB (on)");
    }
}
