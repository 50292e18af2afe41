package app.sytetec.start;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sytetec.backend.Backend;
import app.sytetec.host.AppDriver;

/**
 * Base of the tests that use the app from its start: the backend stand-in runs for each test, and the app is
 * driven through AppDriver.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    protected AppDriver app;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend().start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** From the first screen: Login, then the email or phone and the password. */
    protected void signIn(String emailOrPhone, String password) {
        app.tap("buttonLogin");
        app.type("editTextEmail", emailOrPhone);
        app.type("editTextPassword", password);
        app.tap("buttonEmailLogin");
    }

    protected void assertScreen(String activity) {
        assertEquals(app.screen(), activity, app.activity() == null ? null : app.activity().getClass().getSimpleName());
    }

    protected void assertShows(String text) {
        org.junit.Assert.assertTrue(app.screen(), app.screen().contains(text));
    }

    /** Taps a view, scrolling the screen to it first when it is out of sight. */
    protected void tapScrolled(String target) {
        app.scrollTo(target);
        app.tap(target);
    }

    /** Types into a field, scrolling the screen to it first when it is out of sight. */
    protected void typeScrolled(String id, String text) {
        app.scrollTo(id);
        app.type(id, text);
    }

    protected String error(String id) {
        app.scrollTo(id);
        CharSequence error = ((android.widget.TextView) app.find(id)).getError();
        return error == null ? null : error.toString();
    }
}
