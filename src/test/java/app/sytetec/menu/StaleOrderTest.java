package app.sytetec.menu;

import org.junit.Test;

/** Rules: a new order announced again while its popup shows; accepted in one popup, it can't be accepted again from the other (the server refuses). */
public class StaleOrderTest extends MenuTest {

    @Test
    public void secondAcceptOfTheSameOrderIsRefused() throws Exception {
        openFromDrawer("Menu Orders");
        app.push("type=menu_order order_id=111 title=New_order message=Neha_Gupta");
        app.tap("accept_btn");
        app.tap("cross_button");
        app.tap("accept_btn");
        assertShows("This order can no longer be accepted.");
    }
}
