package app.sytetec.menu;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** The restaurant's tests: signed in as the seeded restaurant (merchant 1001), from the app's start. */
abstract class MenuTest extends AppTest {

    /** Signs in as the restaurant and opens a row of the drawer. */
    protected void openFromDrawer(String row) {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        tapScrolled(row);
    }

    protected void assertToast(String text) {
        org.junit.Assert.assertEquals(text, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A customer orders at the restaurant (the backend's customer side); the new order's id. */
    protected int placeOrder(String customer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8024/customer/place_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("vendor_id=1001&user_name=" + customer).getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"order_id\":(\\d+)").matcher(answer);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }
}
