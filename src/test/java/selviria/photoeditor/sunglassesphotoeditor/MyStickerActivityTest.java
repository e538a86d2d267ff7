/*
 * Exercises the editor screen on a yellow photo, which each test first takes from the home screen
 * through the crop screen. Stickers and text are chosen as a user would, through the picker grid
 * and the result it returns. The tests then render the frame or image view and count pixels of a
 * colour with Screens.find. This checks placement, dragging, resizing, turning and deletion, and
 * what Next writes to external storage and to the media store. Each colour is distinct, so the
 * photo, the sticker, the text and the red delete handle can be counted apart.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStickerActivityTest {
    /**
     * HANDLE is the delete handle red that StickerView paints, and GOGGLES is the colour counted
     * for the first sticker.
     */
    static final int PHOTO = Color.YELLOW, GOGGLES = 0xFF111111, HANDLE = Color.rgb(229, 57, 53);

    Activity editor;
    FrameLayout frame;

    /** A yellow photo picked on the home screen and taken through the crop screen. */
    @Before
    public void openEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        final byte[] photo = Screens.jpeg(400, 400, PHOTO);
        Uri uri = Uri.parse("content://media/external/images/media/3");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
        Activity crop = Screens.next(main);
        crop.findViewById(R.id.btn_next).performClick();
        editor = Screens.next(crop);
        // Lets the editor finish layout, so the frame and image have real sizes before any test
        // measures them.
        Screens.idle(500);
        frame = (FrameLayout) editor.findViewById(R.id.frm_img);
    }

    /** Opens the picker grid with the button and taps the item, as the user does. */
    private void pick(int button, int position) throws Exception {
        editor.findViewById(button).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        // The test plays the system's part and opens the picker from the editor's request intent
        // itself.
        Activity grid = Screens.open(request);
        GridView gridView = (GridView) grid.findViewById(R.id.tattooGrid);
        gridView.performItemClick(gridView.getChildAt(position), position, position);
        assertTrue(grid.isFinishing());
        // The grid's result code and intent are handed back to the editor by hand, as the system
        // would on return.
        shadowOf(editor).receiveResult(request, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        Screens.idle(0);
    }

    private void addText(int font, String text) throws Exception {
        pick(R.id.btn_text, font);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
    }

    /** Taps next and waits until the save has closed the editor. */
    private void save() throws Exception {
        editor.findViewById(R.id.btn_next).performClick();
        // Polls up to 200 times at 20 ms, about four seconds, idling the main looper each time.
        // This lets work that is posted back to the main thread during the save run and close the
        // editor.
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void gogglesStickerIsAddedDraggedAndDeleted() throws Exception {
        pick(R.id.btn_sticker, 0);
        // After the pick, the frame holds the photo view and one sticker view.
        assertEquals(2, frame.getChildCount());
        int[] before = Screens.find(Screens.render(frame), GOGGLES);
        // More than 1000 goggles pixels and some handle pixels mean the sticker is drawn and
        // already in edit mode.
        assertTrue(before[0] > 1000);
        assertTrue(Screens.find(Screens.render(frame), HANDLE)[0] > 0);

        View sticker = frame.getChildAt(1);
        // Grabs the sticker 30 px inside its found edge and drags it 25 px down. The same edge
        // must then have moved 25 px, within 2.
        Screens.drag(editor, sticker, before[1], before[3] + 30, 0, 25);
        int[] after = Screens.find(Screens.render(frame), GOGGLES);
        assertEquals(before[3] + 25, after[3], 2);

        // A tap on the photo beside the sticker ends editing: the handles go.
        Screens.drag(editor, sticker, 3, 3, 0, 0);
        assertEquals(0, Screens.find(Screens.render(frame), HANDLE)[0]);
        // A touch on the sticker edits it again, and its delete handle removes it.
        Screens.drag(editor, sticker, after[1], after[3] + 30, 0, 0);
        // This touch aims at the sticker's top-left corner, where the delete handle sits, and must
        // leave only the photo in the frame.
        Screens.drag(editor, sticker, after[2], after[3], 0, 0);
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void resizeHandleTurnsTheStickerAboutItsCentre() throws Exception {
        pick(R.id.btn_sticker, 0);
        int[] before = Screens.find(Screens.render(frame), GOGGLES);
        // The handle sits on the bottom right corner of the 300 x 120 sticker; a quarter turn.
        float centreX = before[2] + 150, centreY = before[3] + 60;
        Screens.drag(editor, frame.getChildAt(1), centreX + 150, centreY + 60, -210, 90);
        int[] after = Screens.find(Screens.render(frame), GOGGLES);
        assertEquals(centreY - 150, after[3], 3);
        assertEquals(before[1], after[1], 3);
    }

    @Test
    public void textIsDrawnInTheFontsColourAndDragged() throws Exception {
        View image = editor.findViewById(R.id.img_gallary);
        addText(1, "");
        // The colour is looked up through fontIds for font position 1, so the test follows
        // whatever colour that font maps to.
        int blue = TempImageHolder.colors[TempImageHolder.fontIds[1]];
        // Empty text must draw no pixels in that colour.
        assertEquals(0, Screens.find(Screens.render(image), blue)[0]);

        addText(1, "Hi");
        int[] before = Screens.find(Screens.render(image), blue);
        assertTrue(before[0] > 200);
        // New text is laid over the middle of the image, so a drag starting there moves it 40 px
        // to the right.
        Screens.drag(editor, image, image.getWidth() / 2f, image.getHeight() / 2f, 40, 0);
        assertEquals(before[1] + 40, Screens.find(Screens.render(image), blue)[1], 2);

        // Delete must remove the text from the image.
        editor.findViewById(R.id.btn_delete).performClick();
        assertEquals(0, Screens.find(Screens.render(image), blue)[0]);
    }

    @Test
    public void eachLineOfTheTextIsDrawn() throws Exception {
        View image = editor.findViewById(R.id.img_gallary);
        addText(1, "Hi");
        int oneLine = Screens.find(Screens.render(image), Color.BLUE)[0];
        editor.findViewById(R.id.btn_delete).performClick();
        addText(1, "Hi\nHi\nHi");
        // Three lines must draw about three times as many pixels as one line, within a tenth of
        // one line's count.
        assertEquals(3 * oneLine, Screens.find(Screens.render(image), Color.BLUE)[0], oneLine / 10);
    }

    @Test
    public void nextSavesThePictureWithStickerAndText() throws Exception {
        pick(R.id.btn_sticker, 0);
        // The sticker goes up, so that it does not hide the text in the middle.
        Screens.drag(editor, frame, frame.getWidth() / 2f, frame.getHeight() / 2f, 0, -100);
        addText(1, "Hi");
        // Records the threads that draw the frame: the picture is taken on the UI thread too.
        final Set<Thread> drawnOn = Collections.synchronizedSet(new HashSet<Thread>());
        // A full-size child view whose draw records its thread. The save must draw the frame only
        // on the main thread.
        frame.addView(new View(editor) {
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
            }
        }, new FrameLayout.LayoutParams(-1, -1));
        Screens.idle(100);
        save();
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawnOn);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        File[] saved = new File(Environment.getExternalStorageDirectory(),
                editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        // The saved file must be named Image- followed by digits and .jpg.
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the frame's width and holds photo, sticker and text pixels but no
        // handle pixels, so the handles are not in the saved image.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertTrue(Screens.find(picture, PHOTO)[0] > 1000);
        assertTrue(Screens.find(picture, GOGGLES)[0] > 1000);
        assertTrue(Screens.find(picture, Color.BLUE)[0] > 100);
        assertEquals(0, Screens.find(picture, HANDLE)[0]);
        // The first media store insert must carry the saved file's absolute path in its DATA
        // column.
        assertEquals(saved[0].getAbsolutePath(), shadowOf(editor.getContentResolver())
                .getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DATA));
    }

    @Test
    public void aFailedSaveIsReportedAndNotAddedToTheGallery() throws Exception {
        // A file stands where the app's folder goes, so the picture cannot be written there.
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        // A plain file with the folder's name keeps the folder from being created.
        assertTrue(folder.createNewFile());
        save();
        assertEquals("Image Not Saved!", ShadowToast.getTextOfLatestToast());
        // A failed write must add nothing to the media store.
        assertTrue(shadowOf(editor.getContentResolver()).getInsertStatements().isEmpty());
    }
}
