package app.sytetec.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.backend.Backend;
import app.sytetec.circle.models.LoginData;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.host.AppDriver;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.utils.SharedPreferenceHelper;

/**
 * Base of the point-of-sale tests: the backend stand-in runs for each test, and Home is open for the
 * seeded grocery merchant whose login data carries the point of sale (business 501 of circle.json),
 * stored the way the sign-in stores it. The drawer's rows lead to the point of sale.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CounterTest {

    static final String TOKEN = "tok-1002-greenbasket";

    protected Backend backend;
    protected AppDriver app;

    @Before
    public void openHome() throws Exception {
        backend = new Backend().start();
        if (backend.merchantByToken(TOKEN) == null) {
            backend.merchants.add(new JsonParser().parse("{\"vendor_id\": 1002, \"access_token\": \"" + TOKEN + "\", \"circle_business_id\": 501}"));
        }
        JsonObject data = new JsonParser().parse("{\"access_token\": \"" + TOKEN + "\", \"vendor_id\": 1002,"
                + " \"vendor_name\": \"Vikram Shah\", \"vendor_business_name\": \"Green Basket\", \"is_circle_enabled\": 1,"
                + " \"is_force_assign_enabled\": 0, \"is_restaurant_service_on\": 1, \"is_menu_enabled\": 0, \"is_fugu_enabled\": 0,"
                + " \"payment_mode_config_data\": [{\"name\": \"cash\", \"enabled\": 1}],"
                + " \"headers\": [{\"is_menu\": 0, \"value\": 2, \"name\": \"STORE\", \"is_new\": 0}],"
                + " \"menu\": [{\"header_value\": 2, \"tag\": \"home\", \"name\": \"Counter\"}, {\"header_value\": 2, \"tag\": \"new_order\", \"name\": \"New Order\"},"
                + " {\"header_value\": 2, \"tag\": \"sales\", \"name\": \"Sales\"}, {\"header_value\": 2, \"tag\": \"settings\", \"name\": \"Counter Settings\"}]}").getAsJsonObject();
        JsonObject offerings = new JsonObject();
        offerings.add("circle", Backend.load("circle.json").getAsJsonObject().getAsJsonArray("businesses").get(0).getAsJsonObject().get("offering"));
        data.add("offerings", offerings);
        JsonObject login = new JsonObject();
        login.add("data", data);
        VerifyResponse response = new Gson().fromJson(login, VerifyResponse.class);
        SharedPreferenceHelper.putString(R.string.pref_user_data, login.toString());
        SessionStore.setAccessToken(TOKEN);
        SessionStore.setLoginResponse(new LoginData.LoginResponse(response.getData().getOfferings().getCircle()));
        app = new AppDriver();
        app.show(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A new delivery order of one item, up to its customer details. */
    protected void newDeliveryOrder() {
        drawer("Counter");
        app.tap("Delivery");
        app.tap("New order");
        app.tap("ivAddItem");
        app.tap("rlCartSummary");
        app.tap("Continue");
        assertShows("₹82.00");
        app.tap("Customer details");
    }

    /** An open order of the list on screen, paid now in this mode. */
    protected void pay(String order, String mode) {
        app.tap(order);
        app.tap("Pay now");
        app.tap(mode + "_icon_selector");
    }

    /** A row of the drawer. */
    protected void drawer(String row) {
        app.tap("Open navigation drawer");
        app.tap(row);
    }

    protected void assertShows(String text) {
        String screen = app.screen();
        assertTrue(screen, screen.contains(text));
    }

    protected void assertNotShown(String text) {
        String screen = app.screen();
        assertFalse(screen, screen.contains(text));
    }

    protected void assertScreen(String activity) {
        assertEquals(app.screen(), activity, app.activity().getClass().getSimpleName());
    }
}
