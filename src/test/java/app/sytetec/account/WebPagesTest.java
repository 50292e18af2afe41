/*
 * Opens two drawer rows and, through Robolectric's shadow, reads the URL each one loaded into the
 * web screen's WebView; the shadow records the URL without fetching the page.
 */
package app.sytetec.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import app.sytetec.R;
import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** Web pages: the drawer's terms and web rows open their pages in the web screen. */
public class WebPagesTest extends AppTest {

    @Test
    public void termsAndHelpPages() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        tapScrolled("Terms");
        assertEquals("http://127.0.0.1:8024/tnc", shadowOf((WebView) app.activity().findViewById(R.id.webview)).getLastLoadedUrl());
        // Back leaves the web screen so the drawer can be opened again.
        app.back();
        app.tap("Open navigation drawer");
        tapScrolled("Help");
        assertEquals("http://127.0.0.1:8024/help", shadowOf((WebView) app.activity().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
