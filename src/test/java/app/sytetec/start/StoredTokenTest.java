package app.sytetec.start;

import static org.junit.Assert.assertFalse;

import android.os.Environment;

import java.io.File;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** A stored token opens Home at once, and is kept out of shared storage; a token the server no longer takes ends in login. */
public class StoredTokenTest extends AppTest {

    @Test
    public void storedTokenOpensHomeAndAnExpiredOneEndsInLogin() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        assertScreen("HomeActivity");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/.app_auth/auth").exists());

        app.open(null);
        assertScreen("HomeActivity");

        backend.merchantByToken("tok-1001-spiceroute").addProperty("access_token", "tok-1001-renewed");
        app.open(null);
        assertShows("Your login session has expired");
        app.tap("OK");
        assertScreen("SplashNewActivity");
        assertShows("REGISTER");
    }
}
