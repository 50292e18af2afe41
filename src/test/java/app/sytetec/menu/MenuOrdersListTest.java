package app.sytetec.menu;

import org.junit.Test;

/** The menu orders by state (active, past), refreshed by the server's push and paged; an order's details, which a push for another order leaves as they are. */
public class MenuOrdersListTest extends MenuTest {

    @Test
    public void ordersListByStateRefreshAndPageAndShowDetails() throws Exception {
        openFromDrawer("Menu Orders");
        app.tap("accept_btn");
        app.tap("cross_button");
        app.scrollTo("Order ID: 108");

        int id = placeOrder("Kiran+Rao");
        app.push("type=menu_update order_id=" + id + " title=Update message=Update");
        app.scrollTo("Order ID: " + id);
        assertShows("Kiran Rao");
        tapScrolled("textViewShowMore");
        app.scrollTo("Order ID: 108");

        app.tap("Past");
        app.scrollTo("Order ID: 103");
        tapScrolled("textViewShowMore");
        tapScrolled("Order ID: 101");
        assertShows("2x Paneer Tikka");
        assertShows("1x Butter Naan");
        app.push("type=menu_update order_id=106 title=Update message=Update");
        assertShows("2x Paneer Tikka");
    }
}
