package app.sytetec.wallet;

import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowToast;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** Base of the wallet tests: the restaurant merchant (wallet.json's vendor 1001) signed in, its wallet opened from the drawer. */
public abstract class WalletScreenTest extends AppTest {

    protected void openWallet() {
        if (app == null) {
            app = AppDriver.launch();
            signIn("kitchen@spiceroute.test", "kitchen123");
        }
        app.tap("Open navigation drawer");
        app.scrollTo("Wallet");
        app.tap("Wallet");
        assertShows("Wallet");
    }

    protected void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
