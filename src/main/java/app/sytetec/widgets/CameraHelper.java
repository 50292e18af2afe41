/*
 * Captures or picks a photo, resizes it and saves it as a JPEG on external storage. The camera
 * path (startCameraForResult, then launchCameraIntent) writes the photo into a file named temp.jpg
 * in the image directory. copyImageFromUri copies a chosen content Uri into that same file, so
 * temp.jpg is the state the two paths share. processTakenImage then decodes temp.jpg downsampled,
 * fits it within 918 by 1224 and rotates it by its EXIF orientation. It hands the result to
 * saveBitmapImage, which writes a timestamped JPEG through convertBitmapToFile and returns its
 * path. launchCameraIntent, openGallery and processTakenImage each ask PermissionManager first and
 * stop when that reports false.
 */
package app.sytetec.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.sytetec.R;
import app.sytetec.utils.ActivityListener;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {

    private final static String TAG = "a";
    private Activity activity;
    /**
     * Request codes passed to PermissionManager with each permission check: 2 for the camera, 4
     * for the gallery and 5 for saving.
     */
    private int cameraPermission;
    private int openGalleryPermission;
    private int saveBitmapPermission;
    private int readFilePermission;
    /**
     * Request codes for startActivityForResult. The gallery code is fixed at 515 in the
     * constructor, while the camera code stays 0 until startCameraForResult sets it, so calling
     * launchCameraIntent first launches under 0.
     */
    private int galleryRequestCode;
    private int cameraRequestCode;


    public CameraHelper(Activity activity) {
        this.activity = activity;
        cameraPermission = 2;
        readFilePermission = 3;
        openGalleryPermission = 4;
        saveBitmapPermission = 5;
        galleryRequestCode = 515;
    }

    /**
     * The request code is stored before launching so the camera result comes back under it; later
     * direct calls to launchCameraIntent reuse the stored code.
     */
    public void startCameraForResult(int requestCode) {
        this.cameraRequestCode = requestCode;
        launchCameraIntent();
    }

    /**
     * Returns silently when the permission check is false or no app handles the capture intent,
     * and shows a snackbar when the device lacks a camera or external storage is not mounted.
     */
    public void launchCameraIntent() {
        AppLogger.logInfo(TAG, "startCamera" + cameraRequestCode);

        boolean isPermissionGranted = PermissionManager.getInstance().checkAndRequestPermission(this.activity, Manifest.permission.CAMERA, "Please grant permission to access Camera", this.cameraPermission);
        if (!isPermissionGranted) {
            return;
        }
        // checking if camera is available
        if (!(isCameraAvailable())) {
            AppUtils.showSnackbar(activity, "Camera feature unavailable!", 0);
            return;
        }
        // checking if sd card is available
        if (!(isExternalStorageAvailable())) {
            AppUtils.showSnackbar(activity, " External storage unavailable!", 0);
            return;
        }
        // capture image intent
        Intent captureImageIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureImageIntent.resolveActivity(activity.getPackageManager()) != null) {
            // start camera
            File photoFile = new File(getTookanDirectory(ActivityListener.ImageDirectory.IMAGE_FILE), "temp.jpg");
            if (!photoFile.exists()) {

                try {
                    photoFile.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // EXTRA_OUTPUT makes the camera app write the full-size image to this file, which is
            // why processTakenImage reads the file rather than the result intent.
            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
            activity.startActivityForResult(captureImageIntent,
                    cameraRequestCode);
        }
    }

    /**
     * Builds external storage root, then a fixed app folder, then imageDirectory.directory,
     * creating missing folders. The mkdirs result is not checked, so a File is returned even if
     * the folder could not be made; null is returned only when an exception is thrown, and new
     * File(null, child) then resolves the child as a relative path.
     */
    private File getTookanDirectory(ActivityListener.ImageDirectory imageDirectory) {
        File newFile = null;
        try {
            String newPath = Environment.getExternalStorageDirectory()
                    + File.separator + "Tookan" + File.separator + imageDirectory.directory;
            newFile = new File(newPath);
            if (!newFile.exists()) {

                newFile.mkdirs();
            }

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
        return newFile;
    }

    /**
     * checks for the availability of camera in device.
     *
     * @return boolean <b>true</b> if camera is available<br>
     * else <b>false</b>
     */
    private boolean isCameraAvailable() {
        AppLogger.logInfo(TAG, "isCameraAvailable");
        PackageManager packageManager = activity.getPackageManager();
        return packageManager
                .hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * checks for the availability of external storage of device in use.
     *
     * @return boolean <b>true</b> if external storage is available<br>
     * else <b>false</b>
     */
    private boolean isExternalStorageAvailable() {
        AppLogger.logInfo(TAG, "isExternalStorageAvailable");
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Returns without copying when activity is null. An exception from opening the Uri propagates
     * before any stream exists, and the copy replaces any earlier temp.jpg.
     */
    public void copyImageFromUri(Uri uri) throws IOException {
        AppLogger.logInfo(TAG, "copyFileFromUri");
        InputStream in;
        if (activity == null) {
            return;
        }
        in = activity.getContentResolver().openInputStream(uri);
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(getTookanDirectory(ActivityListener.ImageDirectory.IMAGE_FILE), "temp.jpg"));

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream; only the len bytes actually read are written, so
            // the last partial chunk is not padded.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            // The nested finally closes the input even when closing the output throws.
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }

    /**
     * Returns the saved path, or null when the permission check is false, when reading, decoding
     * or drawing temp.jpg throws (a failed decode leaves decodedBitmap null and drawBitmap then
     * throws), or when saving fails.
     */
    public String processTakenImage() {
        boolean isPermissionGranted = PermissionManager.getInstance()
                .checkAndRequestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Please grant permission to Storage", this.saveBitmapPermission);

        if (!isPermissionGranted) {
            return null;
        }
        File imgFile;
        String filePath;
        Bitmap bitmap;
        Matrix matrix;
        BitmapFactory.Options options;
        float ratio;
        float minRatio = 0.75f;
        float maxWidth = 918.0f;
        float maxHeight = 1224.0f;
        float scaleX;
        float scaleY;
        float middleX;
        float middleY;
        Canvas canvas;
        try {
            imgFile = new File(getTookanDirectory(ActivityListener.ImageDirectory.IMAGE_FILE), "temp.jpg");
            filePath = imgFile.getAbsolutePath();
            options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight, without decoding pixels, so the
            // target size can be chosen first.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            ratio = (float) actualWidth / (float) actualHeight;
            // scale the target size down to fit within maxWidth x maxHeight
            if (actualHeight > maxHeight || actualWidth > maxWidth) {

                // Tall images (width/height below 0.75) are pinned to 1224 high and the rest to
                // 918 wide, keeping the ratio; exactly 0.75 gets 918 by 1224. E.g. 4000x3000 has
                // ratio 1.33, so height becomes 918/4000*3000 = 688.5, truncated to 688, with
                // width 918; 1000x3000 has ratio 0.33, so width becomes 1224/3000*1000 = 408, with
                // height 1224.
                if (ratio < minRatio) {
                    actualWidth = (int) (maxHeight / actualHeight * actualWidth);
                    actualHeight = (int) maxHeight;

                } else if (ratio > minRatio) {
                    actualHeight = (int) (maxWidth / actualWidth * actualHeight);
                    actualWidth = (int) maxWidth;

                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }

            // For 4000x3000 into 918x688 the sample size is 4. An image already within bounds
            // keeps its size, so the required size equals the actual size and the sample size is
            // 1.
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // A 16 KB scratch buffer the decoder uses while reading the file.
            options.inTempStorage = new byte[16 * 1024];
            // The decoder may round the sample size, so the real decoded size is read back from
            // options.outWidth and outHeight, which after a full decode hold the output bitmap's
            // size.
            Bitmap decodedBitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);

            // The scale factors map the decoded size onto the target, e.g. a 1000x750 decode into
            // 918x688 gives 0.918 and about 0.917. Scaling about the middle a bitmap drawn centred
            // on that middle stretches it to cover the target from edge to edge.
            scaleX = actualWidth / (float) options.outWidth;
            scaleY = actualHeight / (float) options.outHeight;
            middleX = actualWidth / 2.0f;
            middleY = actualHeight / 2.0f;
            matrix = new Matrix();
            matrix.setScale(scaleX, scaleY, middleX, middleY);

            canvas = new Canvas(bitmap);
            canvas.setMatrix(matrix);
            canvas.drawBitmap(decodedBitmap, middleX - decodedBitmap.getWidth() / 2,
                    middleY - decodedBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A failure reading EXIF is printed, and the unrotated bitmap is still saved.
        try {
            // EXIF is read from temp.jpg because the redrawn bitmap carries no tags; a missing
            // orientation tag gives 0 and leaves the image unrotated.
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);
            AppLogger.logDebug("EXIF", "Exif: "
                    + exifOrientation);
            matrix = new Matrix();
            // 6, 3 and 8 are the EXIF orientation codes for 90, 180 and 270 degree rotation; any
            // other code applies no rotation.
            if (exifOrientation == 6) {
                matrix.postRotate(90);
                AppLogger.logDebug("EXIF", "Exif: "
                        + exifOrientation);
            } else if (exifOrientation == 3) {
                matrix.postRotate(180);
                AppLogger.logDebug("EXIF", "Exif: "
                        + exifOrientation);
            } else if (exifOrientation == 8) {
                matrix.postRotate(270);
                AppLogger.logDebug("EXIF", "Exif: "
                        + exifOrientation);
            }
            // A 90 or 270 degree rotation swaps the sides, so 918x688 becomes 688x918; with no
            // rotation the pixels are unchanged.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String bitmapPath = null;
        // A save failure is printed and leaves bitmapPath null.
        try {
            bitmapPath = saveBitmapImage(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapPath;
    }

    /**
     * Opens the gallery to pick an image.
     */
    public void openGallery() {
        AppLogger.logInfo(TAG, "openGallery");
        boolean isPermissionGranted = PermissionManager.getInstance()
                .checkAndRequestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Please grant permission to Storage", this.openGalleryPermission);

        if (!isPermissionGranted) {
            return;
        }

        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, this.galleryRequestCode);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showSnackbar(activity, activity.getString(R.string.no_gallery), 2);
        }
    }

    /**
     * calculates the sample size to be used for re-sizing the captured image.
     *
     * @param options   {@link BitmapFactory.Options}
     * @param reqWidth  required width of image
     * @param reqHeight required height of image
     * @return calculated inSampleSize
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        AppLogger.logInfo(TAG, "calculateInSampleSize");
        int inSampleSize = 1;
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        // The smaller of the two rounded ratios is taken, so neither side drops far below the
        // requested size; e.g. 3000/688 and 4000/918 both round 4.36 to 4.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = (heightRatio < widthRatio) ? heightRatio
                    : widthRatio;
        }
        // Images with an unusual aspect ratio, such as panoramas, may still
        // have too many pixels after the above, so sample down further.
        final float totalPixels = width * height;
        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // For 12,000,000 pixels with a cap of 2*918*688 = 1,263,168, a sample size of 4 gives
        // 750,000 pixels, so the loop takes no step.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        AppLogger.logInfo(TAG, "calculateInSampleSize==" + inSampleSize);
        return inSampleSize;
    }

    /**
     * Converting Bitmap to image file
     *
     * @param bitmap   {@link Bitmap}
     * @param filePath
     * @return image File
     */
    public File convertBitmapToFile(Bitmap bitmap, String filePath)
            throws IOException {
        AppLogger.logInfo(TAG, "convertBitmapToFile");
        byte[] byteArray = null;
        File imageFile = new File(filePath);
        // The file is created before the null check, so a null bitmap still leaves an empty file
        // while null is returned. An existing file is kept and then truncated by FileOutputStream.
        // An IOException here propagates, unlike failures inside the try, which return null.
        imageFile.createNewFile();
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compresses the whole image to JPEG at quality 70 in memory, then writes it in
                // one call; close runs in finally even if write or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
                byteArray = bos.toByteArray();
                FileOutputStream fos = new FileOutputStream(imageFile);
                try {
                    fos.write(byteArray);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {
            return null;
        }

        return imageFile;
    }

    /**
     * Saving Bitmap to specified image path
     *
     * @param bitmap
     * @return absolute image path
     */
    public String saveBitmapImage(Bitmap bitmap)
            throws IOException {
        AppLogger.logInfo(TAG, "saveBitmapImage");
        // The name carries the time only to the second, so two saves in the same second get the
        // same path and the later one replaces the earlier file.
        String imageFileName = "TOOKAN_"
                + new SimpleDateFormat("ddMMyyyy_hhmmss", Locale.ENGLISH)
                .format(new Date()) + ".jpg";
        File mediaFile = new File(getTookanDirectory(ActivityListener.ImageDirectory.IMAGE_FILE), imageFileName);
        String mediaFilePath = mediaFile.getAbsolutePath();
        // Null is returned when convertBitmapToFile returns null without writing.
        if (convertBitmapToFile(bitmap, mediaFilePath) == null) {
            return null;
        }
        return mediaFilePath;
    }


}
