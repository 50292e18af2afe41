package app.sytetec.delivery;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** The orders list: Ongoing, Past and Upcoming tabs, and more past orders loaded (six past orders, five a page). */
public class OrdersListTest extends AppTest {

    @Test
    public void tabsAndLoadMore() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        app.tap("My Orders");
        assertShows("Order ID: 5001");
        assertShows("Driver Name: Ramesh Kumar");
        app.tap("Past");
        assertShows("Order ID: 5008");
        tapScrolled("textViewShowMore");
        app.scrollTo("Order ID: 5003");
        assertShows("Order ID: 5003");
        app.tap("Upcoming");
        assertShows("Order ID: 5002");
    }
}
