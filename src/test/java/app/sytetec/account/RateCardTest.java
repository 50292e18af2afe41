package app.sytetec.account;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/** Rate card: the fares of each vehicle of the login data, a card's breakdown opened and closed. */
public class RateCardTest extends AppTest {

    @Test
    public void faresPerVehicle() {
        app = AppDriver.launch();
        signIn("desk@quickparcel.test", "parcel123");
        app.tap("Cancel");
        app.tap("Open navigation drawer");
        app.tap("Rate Card");
        assertShows("₹40");
        app.tap("Distance");
        app.scrollTo("Above 10 km");
        app.tap("After 2 km");
        assertFalse(app.screen(), app.screen().contains("Above 10 km"));
        app.tap("Tata Ace");
        assertShows("₹180");
        assertShows("Per stop");
    }
}
