package app.sytetec.circle;

import org.junit.Test;

/** A merchant whose session the server no longer knows is told so on the point of sale and sent to sign in. */
public class RevokedSessionTest extends CounterTest {

    @Test
    public void aRevokedSessionEndsAtSignIn() {
        backend.merchantByToken(TOKEN).addProperty("access_token", "tok-1002-revoked");
        drawer("Counter");
        assertShows("Your session has expired");
        app.tap("OK");
        assertScreen("SplashNewActivity");
    }
}
