/*
 * Submits the sign-up form again and again, each time fixing the one field whose check failed: an
 * empty name, an email whose domain has no dot, then a five-character password. Once city and
 * category are picked from their lists, it reaches the OTP screen for the number with +91 in
 * front, where 1111 is refused and 4321 signs in.
 */
package app.sytetec.start;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.sytetec.host.AppDriver;

/** Sign up with email: pickers from the server, the form's checks, then the OTP (wrong, then right). */
public class SignupTest extends AppTest {

    @Test
    public void signupChecksTheFormAndTheOtpThenSignsIn() {
        app = AppDriver.launch();
        app.tap("buttonRegister");
        tapScrolled("buttonEmailSignup");
        assertEquals("Please enter name", error("editTextSName"));

        typeScrolled("editTextSName", "meera joshi");
        typeScrolled("editTextSEmail", "meera@freshmart");
        tapScrolled("buttonEmailSignup");
        assertEquals("Please enter valid email id", error("editTextSEmail"));

        typeScrolled("editTextSEmail", "meera@freshmart.test");
        typeScrolled("editTextSPhone", "9876512345");
        typeScrolled("editTextSPassword", "abc12");
        tapScrolled("buttonEmailSignup");
        // abc12 has five characters, one short of the six the form requires.
        assertEquals("Password must be of atleast six characters", error("editTextSPassword"));

        typeScrolled("editTextSPassword", "fresh123");
        typeScrolled("editTextSBusinessName", "Fresh Mart");
        tapScrolled("textViewSCityName");
        // Panchkula only shows that the city list opened; Mohali is the city actually picked.
        assertShows("Panchkula");
        app.tap("Mohali");
        tapScrolled("textViewSCategory");
        app.tap("Grocery");
        tapScrolled("buttonEmailSignup");
        assertScreen("OTPConfirmScreen");
        assertShows("Enter the OTP sent to +919876512345");

        app.type("editTextOTP", "1111");
        app.tap("buttonVerify");
        assertShows("The OTP you entered is incorrect.");
        app.back();
        app.type("editTextOTP", "4321");
        app.tap("buttonVerify");
        assertScreen("HomeActivity");
    }
}
