package app.sytetec.start;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/**
 * Home's drawer built from the login data (the static rows when there is none), and its first
 * screen: the menu orders when that offering was opened last and the merchant has menus.
 */
public class HomeTest extends AppTest {

    @Test
    public void drawerFollowsTheLoginDataAndMenusOpenFirstWhenLastUsed() {
        app = AppDriver.launch();
        signIn("desk@quickparcel.test", "parcel123");
        app.tap("Cancel");
        app.tap("Open navigation drawer");
        assertShows("Rate Card");
        assertShows("Neha Gill");

        backend.merchantByToken("tok-1003-quickparcel").addProperty("access_token", "tok-1003-renewed");
        app.open(null);
        app.tap("OK");
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        assertShows("Menu Orders");
        app.tap("Menu Orders");
        app.open(null);
        assertScreen("HomeActivity");
        assertNotNull(app.screen(), ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("menu_order"));
    }
}
