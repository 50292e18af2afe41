package app.sytetec.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.sytetec.host.AppDriver;
import app.sytetec.start.AppTest;

/**
 * Job 7: the place-order screen asks for a photo of the order (login data enable_image_order): the
 * camera's shot is scaled by the picker and uploaded; the order goes with the uploaded file.
 */
public class ImagePickTest extends AppTest {

    @Test
    public void cameraShotIsUploadedForTheOrder() throws Exception {
        Application device = RuntimeEnvironment.getApplication();
        shadowOf(device).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(device.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(device.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        app = AppDriver.launch();
        signIn("kitchen@spiceroute.test", "kitchen123");
        tapScrolled("Add a photo of the order");
        assertScreen("TakeImageActivity");
        Intent capture = app.outside.remove(0);
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(app.activity()).receiveResult(capture, Activity.RESULT_OK, null);
        app.settle();
        assertScreen("HomeActivity");
        app.scrollTo("Photo of the order added");
    }
}
