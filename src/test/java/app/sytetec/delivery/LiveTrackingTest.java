package app.sytetec.delivery;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;

import org.junit.Test;

import app.sytetec.fragments.TrackRideFragment;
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
        LatLng first = driver().getPosition();
        // the stand-in's driver reports a new position each second of real time
        for (int second = 0; second < 8 && first.equals(driver().getPosition()); second++) {
            Thread.sleep(1000);
            app.settle();
        }
        assertNotEquals(first, driver().getPosition());
    }

    private Marker driver() throws Exception {
        Fragment track = ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentByTag(TrackRideFragment.class.getName());
        assertNotNull(app.screen(), track);
        Field marker = TrackRideFragment.class.getDeclaredField("marker");
        marker.setAccessible(true);
        assertNotNull(app.screen(), marker.get(track));
        return (Marker) marker.get(track);
    }
}
