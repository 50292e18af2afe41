/*
 * Checks the open and past tabs of grocery orders, then filters by a picked date: today's date,
 * then the same day one year back, which has no open orders and only older past ones.
 */
package app.sytetec.fresh;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/** Grocery orders in their two tabs (open, closed); a picked date (today, then a year back) reloads that day's orders. */
public class OrdersByDateTest extends FreshTest {

    @Test
    public void ordersByTabAndDate() {
        open("Fatafat Orders");
        assertShows("To: Asha Verma");
        assertShows("Order ID: 5002");
        assertHides("Karan Singh");
        app.tap("Past");
        assertShows("To: Karan Singh");
        assertShows("Order ID: 5006");

        app.tap("select_date");
        app.tap("OK");
        // The expected header is built from Calendar.getInstance, formatted as day and full month,
        // so it must match how the app formats the picked day.
        Calendar day = Calendar.getInstance();
        assertShows(new SimpleDateFormat("dd MMMM").format(day.getTime()));
        app.tap("Past");
        assertShows("To: Karan Singh");
        assertHides("Order ID: 5006");

        app.tap("select_date");
        app.tap("date_picker_header_year");
        // The year one less than now is tapped in the picker's year list before OK.
        day.add(Calendar.YEAR, -1);
        app.tap(String.valueOf(day.get(Calendar.YEAR)));
        app.tap("OK");
        assertHides("Order ID:");
        app.tap("Past");
        assertShows("To: Sunita Malhotra");
        assertShows("Order ID: 4002");
        assertHides("Karan Singh");
    }
}
