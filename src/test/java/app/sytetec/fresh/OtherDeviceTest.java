package app.sytetec.fresh;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/**
 * Error paths of status changes and billing: the order changes on another device while its bill or its detail is open; the
 * server refuses the bill and the status change, and the app shows why.
 */
public class OtherDeviceTest extends FreshTest {

    @Test
    public void refusedBillAndStatusChangeShowTheServersReason() throws Exception {
        open("Fatafat Orders");
        app.tap("To: Asha Verma");
        app.tap("bill_order_btn");
        elsewhere("update_order?order_id=5001&status=4");
        app.tap("generate_bill_btn");
        assertShows("This order is already billed");
        assertHides("billed successfully");
        app.tap("OK");

        app.back();
        elsewhere("update_order?order_id=5001&status=2");
        app.tap("change_status_btn");
        app.tap("Return");
        app.tap("btnConfirm");
        assertShows("This order is already delivered");
    }

    /** A call of the same merchant from another device. */
    private void elsewhere(String call) throws Exception {
        URL url = new URL("http://127.0.0.1:8024/merchant/" + call + "&access_token=tok-1002-greenbasket");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.getInputStream().close();
    }
}
