/*
 * Fills every sign-up field with a phone number that an existing account already uses, so the app
 * lists the matching accounts instead of going on with sign-up; choosing one returns to the login
 * form with that account's email filled in.
 */
package app.sytetec.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** A sign-up with the phone of existing accounts lists them; one of them can be logged in to. */
public class DuplicateSignupTest extends AppTest {

    @Test
    public void duplicatePhoneOpensTheAccountsAlreadyRegistered() {
        app = AppDriver.launch();
        app.tap("buttonRegister");
        typeScrolled("editTextSName", "Vikram");
        typeScrolled("editTextSEmail", "vikram@newshop.test");
        typeScrolled("editTextSPhone", "9876500002");
        typeScrolled("editTextSPassword", "shop1234");
        typeScrolled("editTextSBusinessName", "New Shop");
        tapScrolled("textViewSCityName");
        app.tap("Chandigarh");
        tapScrolled("textViewSCategory");
        app.tap("Grocery");
        tapScrolled("buttonEmailSignup");
        assertScreen("MultipleAccountsActivity");
        assertShows("Vikram Shah");

        app.tap("Vikram Shah");
        assertScreen("SplashNewActivity");
        assertEquals("store@greenbasket.test", app.text("editTextEmail"));
    }
}
