package app.sytetec.delivery;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** Job 5: live tracking of the order in progress: the driver's marker moves as the broker brings his positions. */
public class LiveTrackingTest extends AppTest {

    @Test
    public void driverMarkerMoves() throws Exception {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        app.tap("My Orders");
        app.tap("Order ID: 5001");
        app.tap("track_ride");
        String first = markers();
        // the stand-in's driver reports a new position each second of real time
        for (int second = 0; second < 8 && first.equals(markers()); second++) {
            Thread.sleep(1000);
            app.settle();
        }
        assertNotEquals(first, markers());
    }

    /** The map's markers as the screen lists them. */
    private String markers() {
        return app.screen().replaceAll("(?m)^(?!    marker ).*\n", "");
    }
}
