/*
 * Moves one grocery order through dispatch and completion from its detail screen, and returns
 * another order; each confirm needs an option picked first.
 */
package app.sytetec.fresh;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An order's detail and its status changed: dispatch, complete (closed: no more changes), return. */
public class OrderStatusTest extends FreshTest {

    @Test
    public void statusChangedFromTheDetail() {
        open("Fatafat Orders");
        app.tap("To: Asha Verma");
        assertShows("Placed");
        assertShows("asha@example.com");
        app.tap("change_status_btn");
        app.tap("btnConfirm");
        // Confirming with nothing selected is refused with a toast.
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
        app.tap("Dispatch");
        app.tap("btnConfirm");
        assertShows("Dispatched");
        app.tap("change_status_btn");
        app.tap("Complete");
        app.tap("btnConfirm");
        assertShows("Delivered");
        // A delivered order is closed, so its status button disappears.
        assertHides("change_status_btn");

        app.back();
        app.tap("To: Ravi Kumar");
        app.tap("change_status_btn");
        app.tap("Return");
        app.tap("btnConfirm");
        assertShows("Returned");
        app.back();
        // The returned order leaves the open list and appears under Past.
        assertHides("Ravi Kumar");
        app.tap("Past");
        assertShows("Order ID: 5002");
        assertShows("Returned");
    }
}
