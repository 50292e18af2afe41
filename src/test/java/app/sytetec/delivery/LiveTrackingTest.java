package app.sytetec.delivery;

import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** Live tracking of the order in progress: the driver's marker moves as the broker brings his positions. */
public class LiveTrackingTest extends AppTest {

    @Test
    public void driverMarkerMoves() throws Exception {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        app.tap("My Orders");
        app.tap("Order ID: 5001");
        app.tap("track_ride");
        Set<String> seen = new HashSet<>();
        seen.add(markers());
        // the stand-in's driver reports a new position each second of real time, and the start command's
        // `wait 1` lets a second pass in real time as well
        for (int second = 0; second < 5; second++) {
            app.pass(Duration.ofSeconds(1), true);
            seen.add(markers());
        }
        assertTrue(seen.toString(), seen.size() >= 5);
    }

    /** The map's markers as the screen lists them. */
    private String markers() {
        return app.screen().replaceAll("(?m)^(?!    marker ).*\n", "");
    }
}
