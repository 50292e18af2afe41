package app.sytetec.fresh;

import org.junit.Test;

/**
 * An order billed with a fresh item left out (quantity 0), a grocery item's price and the fresh amount
 * edited; the server's total follows the bill.
 */
public class BillOrderTest extends FreshTest {

    @Test
    public void billWithEditedQuantitiesAndAmount() {
        open("Fatafat Orders");
        app.tap("To: Asha Verma");
        assertShows("₹1210.00");
        app.tap("bill_order_btn");
        assertShows("Apple Red");
        assertShows("Basmati Rice");
        assertShows("₹1190.00");
        app.tap("checkBoxView");
        app.type("tvPrice", ".");
        app.done("tvPrice");
        assertShows("[#tvPrice] (input) 550.00");
        app.type("tvPrice", "500");
        app.done("tvPrice");
        assertShows("₹780.00");
        app.type("amount", ".");
        app.done("amount");
        assertShows("₹780.00");
        app.type("amount", "300");
        app.done("amount");
        assertShows("₹1080.00");
        app.tap("generate_bill_btn");
        assertShows("Order has been billed successfully");
        app.tap("OK");
        assertShows("Billed");
        assertShows("₹1100.00");
        assertHides("bill_order_btn");
    }
}
