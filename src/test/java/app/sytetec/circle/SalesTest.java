/*
 * Opens the sales history, reads one order's details, then goes back and inspects the day-grouped
 * list directly.
 */
package app.sytetec.circle;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import org.junit.Test;

/** The sales history grouped by day, and an order's details from it. */
public class SalesTest extends CounterTest {

    @Test
    public void salesByDayOpenIntoOrderDetails() {
        drawer("Sales");
        assertShows("17 Dec 2026");
        app.tap("1005");
        assertShows("Order #1005");
        assertShows("Veg Thali ( x 1 )");
        assertShows("GST 12%: ₹26.40");
        app.back();
        // The counts come from the view's own adapter: three day groups, the first holding four
        // orders; scrolling then reaches the two older days.
        ExpandableListView days = (ExpandableListView) app.find("receiptExpandableListView");
        assertEquals(3, days.getExpandableListAdapter().getGroupCount());
        assertEquals(4, days.getExpandableListAdapter().getChildrenCount(0));
        app.scrollTo("16 Dec 2026");
        app.scrollTo("15 Dec 2026");
    }
}
