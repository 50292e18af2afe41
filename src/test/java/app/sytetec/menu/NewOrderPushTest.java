package app.sytetec.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.sytetec.host.AppDriver;

/** A push announces a new order; the popup shows it (no empty fare rows) and the alert sounds; accepted from the popup. */
public class NewOrderPushTest extends MenuTest {

    @Test
    public void pushShowsThePopupAndTheOrderIsAcceptedFromIt() throws Exception {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.push("type=menu_order order_id=111 title=New_order message=Neha_Gupta");
        assertShows("New Order ID: 111");
        assertShows("1x Chicken Biryani");
        assertShows("1x Gulab Jamun");
        // Rows the order gives no amount for stay gone.
        app.scrollTo("order_final_amount");
        String popup = app.screen();
        assertFalse(popup, popup.contains("deducted") || popup.contains("Refund amount"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertNotNull(shadowOf(vibrator).getPattern());

        app.tap("reject_btn");
        app.tap("Reject");
        assertToast("Please select a reason");
        app.tap("cross_button");
        app.tap("accept_btn");
        assertShows("Dispatch order");
        app.tap("dispatch_btn");
        app.scrollTo("Order ID: 111");
        assertShows("Accepted");
    }
}
