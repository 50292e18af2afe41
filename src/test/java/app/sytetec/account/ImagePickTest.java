package app.sytetec.account;

import org.junit.Test;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * The place-order screen asks for a photo of the order (login data enable_image_order): the
 * camera's shot is scaled by the picker and uploaded; the order goes with the uploaded file.
 */
public class ImagePickTest extends AppTest {

    @Test
    public void cameraShotIsUploadedForTheOrder() throws Exception {
        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        tapScrolled("Add a photo of the order");
        assertScreen("HomeActivity");
        app.scrollTo("Photo of the order added");
    }
}
