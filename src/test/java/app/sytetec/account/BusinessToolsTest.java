/*
 * Drives the app from sign-in through the drawer to the business tools, asserting on toasts,
 * dialogs and on-screen text. It then works the boost-listing form both by taps and through a
 * keyboard InputConnection.
 */
package app.sytetec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.sytetec.R;
import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * The business tools, interest shown (a repeat refused), the boost-listing tool's screen: a
 * budget below the daily minimum blocks the campaign, a valid one is created and listed.
 */
public class BusinessToolsTest extends AppTest {

    /**
     * Climbs from the view showing the tool's name to its enclosing CardView and returns that
     * card's button. The name must sit inside a CardView.
     */
    private View toolButton(String tool) {
        View card = app.find(tool);
        while (!(card instanceof CardView)) {
            card = (View) card.getParent();
        }
        return card.findViewById(R.id.button);
    }

    @Test
    public void interestAndACampaign() {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        app.tap("Open navigation drawer");
        tapScrolled("Business Tools");
        app.scrollTo("Marketing Kit");
        app.tap(toolButton("Marketing Kit"));
        assertEquals("Thanks! Our team will call you about Marketing Kit.", ShadowToast.getTextOfLatestToast());
        // A second request for the same tool is answered by a dialog rather than a toast, and OK
        // closes it.
        app.tap(toolButton("Marketing Kit"));
        assertShows("You have already asked for Marketing Kit.");
        app.tap("OK");

        app.scrollTo("Boost Listing");
        app.tap("Boost Listing");
        assertShows("Spice Route");
        // Five taps take the count from 1 day to the 6 days asserted below.
        for (int i = 0; i < 5; i++) {
            tapScrolled("positive_btn");
        }
        assertShows("6 days");
        assertShows("The minimum budget is ₹100per day");
        app.scrollTo("create_btn");
        assertFalse(app.find("create_btn").isEnabled());
        // With the amount field emptied, the day buttons still work.
        typeScrolled("total_amount", "");
        tapScrolled("positive_btn");
        assertShows("7 days");
        tapScrolled("negtive_btn");
        assertShows("6 days");
        typeScrolled("total_amount", "1200");
        // Typing over the selected amount replaces it.
        EditText amount = (EditText) app.find("total_amount");
        // Text goes in through an InputConnection, as a keyboard would send it. With all of 1200
        // selected, the first commitText replaces it with 1 and the next three append, giving
        // 1500.
        InputConnection keyboard = amount.onCreateInputConnection(new EditorInfo());
        amount.selectAll();
        for (String key : new String[] {"1", "5", "0", "0"}) {
            keyboard.commitText(key, 1);
        }
        app.settle();
        assertEquals("1500", app.text("total_amount"));
        tapScrolled("create_btn");
        app.tap("Proceed");
        tapScrolled("ongoing_campaign");
        assertShows("Spice Route");
        assertShows("Waiting for approval");
    }
}
