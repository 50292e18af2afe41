/*
 * Lets the user capture or pick an image and hands its path back to the calling activity. On
 * creation it immediately asks the helper to start the camera with request 514. Results for 514,
 * and for 515 once the returned URI has been copied, both end in closeScreen. Permission replies
 * either retry the camera or gallery through the helper or go straight to closeScreen. Each
 * outcome of closeScreen ends with finish, and only a non-null processed path yields RESULT_OK
 * with the path under the "image" extra.
 */
package app.sytetec.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import app.sytetec.R;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;
import app.sytetec.widgets.CameraHelper;

import java.io.IOException;

public class TakeImageActivity extends AbstractDodoActivity {
    private static final String TAG = "TakeImageActivity";

    public String imagePath;// Stores image path ater selecting image
    private CameraHelper imageUtils; //Helper lib to take picture / take from gallery

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_home);
        startImagePick();   // Starts activity for choosing/taking image
    }

    private void startImagePick() {
        // Cleared before each launch so a path from an earlier pick is not kept.
        imagePath = null;
        // Each entry point creates the helper if it is absent, and later callbacks reuse that one
        // instance.
        if (imageUtils == null) {
            imageUtils = new CameraHelper(this);
        }
        // 514 must match the case in onActivityResult that routes the capture to closeScreen.
        imageUtils.startCameraForResult(514);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLogger.logInfo(TAG, "onRequestPermissionsResult" + requestCode);
        if (imageUtils == null) {
            imageUtils = new CameraHelper(this);
        }
        // If request is cancelled, the result grantResults arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // permission was granted, yay!
            switch (requestCode) {
                // Codes 2 and 4 retry the camera or gallery launch now that permission exists,
                // while 3 and 5 go straight to processing the image.
                case 2:

                    imageUtils.launchCameraIntent();

                    break;
                case 3:

                    closeScreen();

                    break;
                case 4:

                    imageUtils.openGallery();

                    break;
                case 5:

                    closeScreen();

                    break;
                // Unknown codes with a granted result do nothing and leave the activity open.
                default:
                    break;
            }
        } else {

            // permission denied, boo!
            AppUtils.showSnackbarOn(this, getString(R.string.permission_was_not_granted_text), getWindow().getDecorView().findViewById(android.R.id.content), 2);
            finish();

        }
    }

    /**
     * Called when user has finished picking image from camera/gallery
     */
    public void closeScreen() {
        try {
            if (imageUtils == null) {

                imageUtils = new CameraHelper(this);

            }
            // The helper yields the path of the captured or copied image, or null when nothing
            // could be read. An exception it throws takes the same snackbar-and-finish route.
            String path = imageUtils.processTakenImage();

            if (path == null) {

                AppUtils.showSnackbar(this, "Could not read from source", 0);
                finish();

            } else {

                imagePath = path;
                Toast.makeText(this, "Image selected sucessfully", Toast.LENGTH_SHORT).show();
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("image", path);
                returnIntent.putExtras(bundle);
                setResult(RESULT_OK, returnIntent);
                finish();

                // Runs after finish because finish only schedules the activity to close and does
                // not return early.
                AppLogger.logDebug(TAG, "imagePath = " + imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showSnackbar(this, "Could not read from source", 2);
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 514:

                    closeScreen();

                    break;

                case 515:
                    try {
                        // on picking image from Gallery, data will be copied to a local file

                        imageUtils.copyImageFromUri(data.getData());

                        closeScreen();

                    } catch (IOException e) {
                        e.printStackTrace();
                        AppUtils.showSnackbar(this, "Problem in fetching image...", 0);
                        finish();
                    }
                    break;

                // Other request codes with RESULT_OK are ignored and the activity stays open.
                default:

                    break;
            }
        } else {
            // Picker was cancelled; no result is set, so the caller receives RESULT_CANCELED.
            finish();
        }
    }


}
