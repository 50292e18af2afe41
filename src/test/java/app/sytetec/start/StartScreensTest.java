/*
 * Follows three start-up paths. The terms link on sign-up sends out an ACTION_VIEW intent for the
 * server's terms page. Signing in as the bakery brings a forced update prompt whose Cancel leaves
 * no activity, while the parcel desk gets an optional one whose Cancel goes on to Home. With the
 * active network removed, opening the app shows the offline screen, and Refresh goes on once the
 * network is restored.
 */
package app.sytetec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.sytetec.host.AppDriver;

/** The terms link, the update prompt (a forced one closes the app) and the no-network screen. */
public class StartScreensTest extends AppTest {

    @Test
    public void termsUpdatesAndNoNetwork() {
        app = AppDriver.launch();
        app.tap("buttonRegister");
        tapScrolled("textViewSTerms");
        // The terms link is the most recent intent in app.outside, so it is read from the end of
        // the list.
        Intent browser = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8024/tnc", browser.getDataString());
        app.back();

        signIn("orders@oldtownbakery.test", "bakery123");
        assertShows("This version is no longer supported. Please update.");
        app.tap("Cancel");
        assertNull(app.activity());

        app.open(null);
        signIn("desk@quickparcel.test", "parcel123");
        assertShows("A new version of the app is available.");
        app.tap("Cancel");
        assertScreen("HomeActivity");

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be put back before Refresh is tapped.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.open(null);
        assertShows("No internet connection");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.tap("buttonRefresh");
        assertShows("A new version of the app is available.");
    }
}
