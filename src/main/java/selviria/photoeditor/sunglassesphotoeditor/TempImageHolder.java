package selviria.photoeditor.sunglassesphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Static hand-over between the screens: the picked or cropped image, the font and sticker choices,
 * and the text dialog that puts text on the editor's image.
 */
public class TempImageHolder {

    /**
     * Static fields outlive the screen that set them and are shared by the whole process.
     */
    public static Bitmap croppedBitmap;
    public static Uri imageUri;
    public static String imageSource;
    public static String cameraImage;
    // One text colour for each font in assets fontfile.
    public static int[] colors = {Color.RED, Color.BLUE, Color.rgb(0, 140, 0)};
    // For each font position, the index of its colour.
    public static int[] fontIds = {0, 1, 2};
    public static String[] fontFiles;
    public static int selectedPosition, selectedFontId;
    public static String stickerName;
    public static ArrayList<StickerView> stickers = new ArrayList<StickerView>();
    public static int imageHeight, imageWidth;

    public interface TextListener {
        void onText(String message);
    }

    public static void showTextDialog(final TextListener listener, Activity activity) {
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Enter text")
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Called only on OK, with the text as typed, empty included; Cancel just
                        // closes the dialog.
                        listener.onText(input.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Draws the message in colors[index] and the typeface, and lays it over the editor's image.
     */
    public static void addText(String message, int index, Typeface typeface, MyStickerActivity activity) {
        // index must be below colors.length, which is 3.
        TextLayer layer = new TextLayer(null, message, colors[index], typeface);
        activity.getGalleryImage().addLayer(layer);
    }
}
