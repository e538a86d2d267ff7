/*
 * Decodes pictures in two passes. The first pass reads only their bounds. The second decodes with
 * a power-of-two sample size from sampleSize, so a large picture is loaded at about the size it is
 * needed and not in full. decodeUri reads through the content resolver and decodeScaled reads from
 * a file path. rotateIfRequired then turns a decoded camera photo by the angle in its EXIF
 * orientation tag.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures sampled down to about the size they are shown at, and turns camera photos
 * upright.
 */
public class ImageUtils {

    /**
     * The largest power of two by which size can be divided and stay at least required.
     */
    private static int sampleSize(int size, int required) {
        int sample = 1;
        // Doubles the sample while one more halving still leaves at least required. For size 3000
        // and required 1000, sample 2 gives 1500 and 4 would give 750, so the result is 2. A size
        // already below twice required gives 1.
        while (size / (sample * 2) >= required)
            sample *= 2;
        return sample;
    }

    public static Bitmap decodeUri(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        // With inJustDecodeBounds set, no pixels are decoded and only outWidth and outHeight are
        // filled in. That read spends the stream, so a second stream is opened for the real
        // decode.
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // The longer side picks the sample, so that side stays at or above maxSize after sampling.
        options.inSampleSize = sampleSize(Math.max(options.outWidth, options.outHeight), maxSize);
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    public static Bitmap decodeScaled(String path, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // The smaller of the two samples keeps both sides at or above their targets; note that the
        // parameters come height first. For a 4000 x 3000 file with both targets 1000, the width
        // gives 4 and the height gives 2, so 2 is used.
        options.inSampleSize = Math.min(sampleSize(options.outWidth, width),
                sampleSize(options.outHeight, height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateIfRequired(String path, Bitmap bitmap) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations turn the bitmap. Normal, unknown and mirrored
            // orientations, and a file whose EXIF cannot be read, give back the bitmap as it is.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A turn of 90 or 270 degrees swaps width and height in the new bitmap, and filtering
        // smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
