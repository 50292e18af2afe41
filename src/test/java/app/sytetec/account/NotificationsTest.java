package app.sytetec.account;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** The notifications from the drawer, ten a page: the last ones come when the list is scrolled to its end. */
public class NotificationsTest extends AppTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        tapScrolled("Notifications");
        assertShows("Weekend offer");
        app.scrollTo("Thanks for joining. Book your first delivery today.");
    }
}
