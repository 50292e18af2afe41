/*
 * The constructor resolves the format name to a ZXing BarcodeFormat and keeps the contents and the
 * size. generate asks MultiFormatWriter for a bit matrix and copies it into an ARGB bitmap, black
 * for set modules and white for the rest.
 */
package app.sytetec.circle.plugin.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes a text (type "TEXT_TYPE") as a square barcode bitmap of the given format and size.
 */
public class QrCodeGenerator {

    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    public QrCodeGenerator(String contents, Bundle data, String type, String format, int dimension) {
        this.contents = contents;
        // valueOf throws IllegalArgumentException for a name that is not a BarcodeFormat constant;
        // "QR_CODE" resolves, "qr" does not.
        this.format = BarcodeFormat.valueOf(format);
        this.dimension = dimension;
    }

    public Bitmap generate() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets contents with non-ASCII text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        // The bitmap takes the matrix's own width and height rather than the requested dimension.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major indexing puts pixel (x, y) at y * width + x; for example, (2, 1) in a
                // matrix of width 5 lands at index 7.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
