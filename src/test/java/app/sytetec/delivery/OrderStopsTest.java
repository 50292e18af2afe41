package app.sytetec.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.backend.Backend;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** Job 4, the stops of an order: refresh the details after a stop was added elsewhere, add a stop (a wrong phone refused), cancel one stop of four (its reason shows on it). */
public class OrderStopsTest extends AppTest {

    @Test
    public void refreshAddAndCancelOneStop() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        app.tap("My Orders");
        app.tap("Order ID: 5001");
        addStopElsewhere();
        pullToRefresh();
        app.scrollTo("Meena Joshi");
        app.scrollTo("delivery_count_text");
        assertShows("3 stops");
        tapScrolled("editDeliveryButton");
        app.type("delivery_phone_number", "12345");
        tapScrolled("add_button");
        assertEquals("Enter valid phone number", ShadowToast.getTextOfLatestToast());
        app.type("delivery_phone_number", "9800000001");
        tapScrolled("delivery_address_text");
        app.tap("OK");
        app.type("address_details", "Roc");
        app.pass(Duration.ofSeconds(1));
        app.type("address_details", "Rock");
        app.pass(Duration.ofSeconds(1));
        app.tap("Rock Garden, Sector 1, Chandigarh, India");
        app.tap("submit_button");
        typeScrolled("customer_name", "Ravi Das");
        tapScrolled("add_button");
        app.scrollTo("delivery_count_text");
        assertShows("4 stops");
        app.scrollTo("Ravi Das");
        tapScrolled("order_info_btn");
        app.tap("Vikram Rao");
        app.tap("order_cancel");
        app.tap("Placed by mistake");
        app.tap("cancel_submit");
        assertEquals("The deliveries have been cancelled", ShadowToast.getTextOfLatestToast());
        app.scrollTo("Cancelled");
        assertShows("Placed by mistake");
        assertShows("Ravi Das");
    }

    /** The order gains a stop from outside the app (the merchant's other device): the open details don't know yet. */
    private void addStopElsewhere() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.HTTP_PORTS[0] + "/add_new_delivery_from_app").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"access_token\":\"" + SessionStore.getAccessToken() + "\",\"order_id\":5001,\"name\":\"Meena Joshi\","
                    + "\"phone\":\"9812345603\",\"address\":\"Sector 22, Chandigarh, India\",\"latitude\":30.7333,\"longitude\":76.7794,\"collect_cash\":0,"
                    + "\"street_address\":\"House 9\",\"locality\":\"Sector 22\",\"city\":\"Chandigarh\"}").getBytes("UTF-8"));
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger pulls the details down from the top and lets go. */
    private void pullToRefresh() {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) app.find("swipe_container");
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        app.pass(Duration.ofSeconds(1));
        // Robolectric draws no frames, so the spinner's view never hears that its animation ended (its cue to refresh).
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                try {
                    java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        app.settle();
        assertFalse(app.screen(), layout.isRefreshing());
    }
}
