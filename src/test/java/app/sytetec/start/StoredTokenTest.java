package app.sytetec.start;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** A stored token opens Home at once; a token the server no longer takes ends in login. */
public class StoredTokenTest extends AppTest {

    @Test
    public void storedTokenOpensHomeAndAnExpiredOneEndsInLogin() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        assertScreen("HomeActivity");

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
