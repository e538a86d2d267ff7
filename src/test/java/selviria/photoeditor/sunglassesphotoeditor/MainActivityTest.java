/*
 * Drives MainActivity under Robolectric with native graphics, from each home button to the screen
 * it leads to. The tests cover a gallery pick and a camera capture carried through the crop screen
 * into the editor. They also cover the saved pictures grid with its single-picture screen, and the
 * ad banner with its loading dialog. Pictures are made as solid-colour JPEGs with Screens.jpeg,
 * then served as a registered content stream or written to disk. What reached
 * TempImageHolder.croppedBitmap is checked by sampling its middle pixel.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    // Android's media store: for the file Uri that the app hands to the camera it gives the camera
    // a content Uri, and the camera writes that file.
    public static class MediaScanner extends ContentProvider {
        /**
         * Set by call to the arg the app passes; the camera test then writes its photo at that
         * path.
         */
        static String scannedFile;

        /**
         * Answers every method call by recording arg and returning a fixed content Uri under
         * EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            scannedFile = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() {
            return false;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private MainActivity home() {
        // setup takes the activity through create, start, resume and visible, so its listeners and
        // ad requests are in place before a test touches it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The crop screen's Next, and the pixel in the middle of what it handed on. */
    private Bitmap cropAndGoOn(Activity crop) throws Exception {
        // Next on the crop screen must open MyStickerActivity and leave its result in
        // TempImageHolder.croppedBitmap.
        crop.findViewById(R.id.btn_next).performClick();
        assertTrue(Screens.next(crop) instanceof MyStickerActivity);
        Bitmap cropped = TempImageHolder.croppedBitmap;
        // Cuts a 1 x 1 bitmap at the centre, so one colour check on it works whatever size the
        // crop came out.
        return Bitmap.createBitmap(cropped, cropped.getWidth() / 2, cropped.getHeight() / 2, 1, 1);
    }

    @Test
    public void galleryPhotoReachesCropAndEditor() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick must start nothing.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).peekNextStartedActivity());

        final byte[] photo = Screens.jpeg(400, 300, Color.RED);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The resolver builds a fresh stream for every open of this Uri, so each read of the same
        // picture starts at its first byte.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Activity crop = Screens.next(main);
        assertTrue(crop instanceof MyCropActivity);
        // A solid red 400 x 300 photo must still be red at the middle of the cropped result.
        assertEquals(1, Screens.find(cropAndGoOn(crop), Color.RED)[0]);
    }

    @Test
    public void cameraPhotoReachesCropUpright() throws Exception {
        // Registers the fake media store under MediaStore's authority before the home screen is
        // created.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MainActivity main = home();
        main.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The camera app writes a landscape photo that its EXIF says to turn by 90 degrees.
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The test stands in for the camera app and writes the photo at the path the fake media
        // store recorded.
        String path = MediaScanner.scannedFile;
        FileOutputStream out = new FileOutputStream(path);
        out.write(Screens.jpeg(400, 200, Color.BLUE));
        out.close();
        ExifInterface exif = new ExifInterface(path);
        // Tags a 400 x 200 landscape JPEG with EXIF orientation 90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();

        // The camera result has no data intent, so the home screen has to use the path it kept
        // itself.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Activity crop = Screens.next(main);
        assertEquals(1, Screens.find(cropAndGoOn(crop), Color.BLUE)[0]);
        // A crop that is taller than wide shows the 90 degree EXIF turn was applied before
        // cropping.
        assertTrue(TempImageHolder.croppedBitmap.getHeight() > TempImageHolder.croppedBitmap.getWidth());
    }

    @Test
    public void myCreationsShowsEachSavedPicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saved pictures are expected in a folder named after the app on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        folder.mkdirs();
        // Two green JPEGs of different widths, so the width of the shown picture tells which file
        // was opened.
        for (int width : new int[]{300, 200}) {
            FileOutputStream out = new FileOutputStream(new File(folder, "Image-" + width + ".jpg"));
            out.write(Screens.jpeg(width, 100, Color.GREEN));
            out.close();
        }

        MainActivity main = home();
        main.findViewById(R.id.btn_creations).performClick();
        Activity grid = Screens.next(main);
        GridView gridView = (GridView) grid.findViewById(R.id.gridView1);
        assertEquals(2, gridView.getAdapter().getCount());
        String tapped = (String) gridView.getAdapter().getItem(1);
        // Tapping the second cell must close the grid and open the single-picture screen for that
        // file.
        gridView.performItemClick(gridView.getChildAt(1), 1, 1);

        Activity image = Screens.next(grid);
        assertTrue(grid.isFinishing());
        Bitmap shown = ((BitmapDrawable) ((ImageView) image.findViewById(R.id.img_show)).getDrawable()).getBitmap();
        // The grid's order is not assumed: the expected width comes from the name of the tapped
        // item.
        assertEquals(tapped.endsWith("300.jpg") ? 300 : 200, shown.getWidth());

        // Back must close the picture screen and open the grid again.
        image.findViewById(R.id.btn_back).performClick();
        assertTrue(image.isFinishing());
        assertTrue(Screens.next(image) instanceof Save_Images_ShowActivity);
    }

    @Test
    public void adsShowBannerAndLoadingDialogOnlyOnline() throws Exception {
        MainActivity main = home();
        RelativeLayout banner = (RelativeLayout) main.findViewById(R.id.banner_container);
        // The banner container's first child must be an Audience Network AdView.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        // Online, a progress dialog shows at start and must be gone after 1.1 s of idling.
        assertTrue(main.adManager.progressDialog.isShowing());
        Screens.idle(1100);
        assertFalse(main.adManager.progressDialog.isShowing());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a newly created home screen must not show the dialog at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = home();
        assertFalse(offline.adManager.progressDialog.isShowing());
    }
}
