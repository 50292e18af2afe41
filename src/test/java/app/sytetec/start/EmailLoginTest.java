/*
 * Walks the login form through a missing password, a wrong password answered with the server's
 * message, a too-short phone number, and finally a successful sign-in with a phone number in the
 * email field.
 */
package app.sytetec.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** Sign in with email or phone; the form's checks and the server's message for a wrong password. */
public class EmailLoginTest extends AppTest {

    @Test
    public void wrongPasswordShowsTheServersMessageAndPhoneSignsIn() {
        app = AppDriver.launch();
        app.tap("buttonLogin");
        app.type("editTextEmail", "kitchen@spiceroute.test");
        app.tap("buttonEmailLogin");
        assertEquals("Please enter password", error("editTextPassword"));

        app.type("editTextPassword", "kitchen999");
        app.tap("buttonEmailLogin");
        assertShows("Incorrect password. Please try again.");
        app.back();

        // A value of digits is checked as a phone number, so five digits fail with the phone
        // message rather than an email one.
        app.type("editTextEmail", "98765");
        app.tap("buttonEmailLogin");
        assertEquals("Please enter valid phone number", error("editTextEmail"));

        app.type("editTextEmail", "9876500001");
        app.type("editTextPassword", "kitchen123");
        app.tap("buttonEmailLogin");
        assertScreen("HomeActivity");
    }
}
