package app.sytetec.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** Job 3: a sign-up with the phone of existing accounts lists them; one of them can be logged in to. */
public class DuplicateSignupTest extends AppTest {

    @Test
    public void duplicatePhoneOpensTheAccountsAlreadyRegistered() {
        app = AppDriver.launch();
        app.tap("buttonRegister");
        app.type("editTextSName", "Vikram");
        app.type("editTextSEmail", "vikram@newshop.test");
        app.type("editTextSPhone", "9876500002");
        app.type("editTextSPassword", "shop1234");
        app.type("editTextSBusinessName", "New Shop");
        app.tap("textViewSCityName");
        app.tap("Chandigarh");
        app.tap("textViewSCategory");
        app.tap("Grocery");
        app.tap("buttonEmailSignup");
        assertScreen("MultipleAccountsActivity");
        assertShows("Vikram Shah");

        app.tap("Vikram Shah");
        assertScreen("SplashNewActivity");
        assertEquals("store@greenbasket.test", app.text("editTextEmail"));
    }
}
