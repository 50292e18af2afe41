package app.sytetec.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** Job 3: sign up with email: pickers from the server, the form's checks, then the OTP (wrong, then right). */
public class SignupTest extends AppTest {

    @Test
    public void signupChecksTheFormAndTheOtpThenSignsIn() {
        app = AppDriver.launch();
        app.tap("buttonRegister");
        app.tap("buttonEmailSignup");
        assertEquals("Please enter name", error("editTextSName"));

        app.type("editTextSName", "meera joshi");
        app.type("editTextSEmail", "meera@freshmart");
        app.tap("buttonEmailSignup");
        assertEquals("Please enter valid email id", error("editTextSEmail"));

        app.type("editTextSEmail", "meera@freshmart.test");
        app.type("editTextSPhone", "9876512345");
        app.type("editTextSPassword", "abc12");
        app.tap("buttonEmailSignup");
        assertEquals("Password must be of atleast six characters", error("editTextSPassword"));

        app.type("editTextSPassword", "fresh123");
        app.type("editTextSBusinessName", "Fresh Mart");
        app.tap("textViewSCityName");
        assertShows("Panchkula");
        app.tap("Mohali");
        app.tap("textViewSCategory");
        app.tap("Grocery");
        app.tap("buttonEmailSignup");
        assertScreen("OTPConfirmScreen");
        assertShows("+919876512345");

        app.type("editTextOTP", "1111");
        app.tap("buttonVerify");
        assertShows("The OTP you entered is incorrect.");
        app.back();
        app.type("editTextOTP", "4321");
        app.tap("buttonVerify");
        assertScreen("HomeActivity");
    }
}
