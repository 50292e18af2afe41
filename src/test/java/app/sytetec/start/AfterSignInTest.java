/*
 * Runs one session that checks several effects of signing in, in order. The referrer installed
 * before launch is stored in preferences, and the backend receives the installed-apps report for
 * merchant 1001. An SMS OTP is shown as a toast, and notification extras open the menu order
 * fragment. After the backend changes the merchant's token, reopening the app leads through a
 * dialog to a login form that suggests the saved email.
 */
package app.sytetec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;
import app.sytetec.utils.PreferenceHelper;

/**
 * After sign-in the install referrer is kept, the installed apps are reported, the login form
 * offers the email, a notification's deep index opens its screen and an SMS OTP is shown on Home.
 */
public class AfterSignInTest extends AppTest {

    @Test
    public void referrerAppsSuggestionsDeepLinkAndSms() {
        // Installed before launch, since the referrer is handed over before the first start.
        AppDriver.installReferrer("utm_source=flyer");
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        assertEquals("utm_source=flyer", PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getString("sp_install_referrer_content", ""));
        String report = backend.auth.installedApps.get(1001);
        assertTrue(report, report.contains("\"package_name\":\"app.sytetec\",\"status\":1"));
        assertTrue(report, report.contains("\"package_name\":\"com.example.rival.merchant\",\"status\":0"));

        app.sms("Dear user, 4321 is your One Time Password for dodo . Thanks");
        // The four digits are taken out of the message text and become the latest toast.
        assertEquals("4321", ShadowToast.getTextOfLatestToast());

        app.open("deepindex_notification=1 deepIndex=2");
        assertNotNull(app.screen(), ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("menu_order"));

        // Replacing the backend's token for this merchant leaves the app's saved token out of date
        // before the reopen below.
        backend.merchantByToken("tok-1001-spiceroute").addProperty("access_token", "tok-1001-renewed");
        app.open(null);
        app.tap("OK");
        app.tap("buttonLogin");
        // Typing a prefix of the email used earlier must offer the full address as a suggestion to
        // tap.
        app.type("editTextEmail", "kit");
        app.tap("kitchen@spiceroute.test");
        assertEquals("kitchen@spiceroute.test", app.text("editTextEmail"));
    }
}
