/*
 * Lets the user place sunglasses stickers and text over the cropped photo and save the result as a
 * JPEG. onCreate scales TempImageHolder.croppedBitmap into the DraggableImageView. The sticker and
 * text buttons open TattooGridActivity for a result. onActivityResult then either asks for text in
 * the chosen font or loads the chosen sticker asset into a new StickerView laid over the photo.
 * The next button takes every sticker out of edit mode and runs SaveImageTask, which captures the
 * frame, writes it to the app's folder on external storage and registers it with the media store.
 * Choices come back through TempImageHolder statics, not result intents.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.FutureTask;

public class MyStickerActivity extends Activity implements View.OnClickListener {

    String category;
    FrameLayout imageFrame;
    DraggableImageView galleryImage;
    ImageButton nextButton, backButton, deleteButton;
    ImageButton textButton, stickerButton;
    RelativeLayout imageLayout;
    Bitmap overlayBitmap, stickerBitmap, savedBitmap;
    File savedFile;
    private int index;
    int imageHeight, imageWidth;
    public Typeface typeface;
    private ArrayList<View> stickerViews;
    private StickerView selectedSticker;
    Bitmap bitmap;
    /**
     * Shared by both grid launches. category, set just before each launch, tells onActivityResult
     * which kind of pick came back.
     */
    final int requestCode = 5656;
    /**
     * Called with the text entered in the dialog; empty text is ignored. The typeface comes from
     * the asset file at the position picked in the grid, so TempImageHolder.fontFiles and
     * selectedPosition must still hold that grid's values.
     */
    TempImageHolder.TextListener fontListener = new TempImageHolder.TextListener() {
        public void onText(String message) {
            if (message.length() == 0)
                return;
            typeface = Typeface.createFromAsset(getAssets(), "fontfile/" + TempImageHolder.fontFiles[TempImageHolder.selectedPosition]);
            TempImageHolder.addText(message, getIndex(), typeface, MyStickerActivity.this);
        }
    };
    /**
     * Passed unchanged to each new StickerView; no shown code changes it from 0.
     */
    int stickerIndex = 0;

    /**
     * Keeps at most one sticker in edit mode by switching off the previous selection first.
     */
    private void selectSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Registers the written file in the media store by its path so gallery apps list it. Any
     * failure is swallowed, and the file stays on disk.
     */
    private void addToGallery(File savedFile) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, savedFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            MyStickerActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on SaveImageTask's background thread. The name uses a random number from 0 to 9999, for
     * example Image-42.jpg. A file of that name already in the folder is deleted and replaced.
     */
    private void saveBitmapToFile() {
        String filePath = Environment.getExternalStorageDirectory()
                .toString();
        File dir = new File(filePath + "/" + getResources().getString(R.string.app_name));
        if (!dir.exists())
            dir.mkdirs();
        Random r = new Random();
        int imageNumber = r.nextInt(10000);
        String fileName = "Image-" + imageNumber + ".jpg";

        savedFile = new File(dir, fileName);
        if (savedFile.exists())
            savedFile.delete();
        try {
            if (savedBitmap != null) {
                // Frees the bitmap from an earlier save before capturing a new one.
                savedBitmap.recycle();
                savedBitmap = null;
            }
            // The frame is drawn on the UI thread; this thread waits for the copy, then writes it.
            FutureTask<Void> capture = new FutureTask<Void>(new Runnable() {
                public void run() {
                    imageFrame.setDrawingCacheEnabled(true);
                    imageFrame.refreshDrawableState();
                    imageFrame.buildDrawingCache();

                    savedBitmap = Bitmap.createBitmap(imageFrame.getWidth(),
                            imageFrame.getHeight(), Bitmap.Config.RGB_565);
                    savedBitmap = Bitmap.createBitmap(imageFrame.getDrawingCache());
                    imageFrame.setDrawingCacheEnabled(false);
                }
            }, null);
            runOnUiThread(capture);
            // Blocks until the UI thread has run the capture. An exception thrown there surfaces
            // here and lands in the catch below.
            capture.get();
            FileOutputStream out = new FileOutputStream(savedFile);
            // Quality 100 JPEG; the stream is closed even when writing fails.
            try {
                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved, so the caller reports that and adds nothing to the gallery.
            savedFile = null;
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Scales so the longer side equals bitmapWidth while keeping the aspect ratio. Example at
     * bitmapWidth 700: 1400x700 has ratio 2 and gives 700x350, while 600x1200 has ratio 0.5 and
     * gives 350x700.
     */
    public Bitmap scaleBitmap(Bitmap resourcesBm, int bitmapWidth) {
        float ratio = resourcesBm.getWidth() / (float) resourcesBm.getHeight();
        int resWidth = bitmapWidth;
        int resHeight = bitmapWidth;
        if (ratio > 1)
            resHeight = (int) (resWidth / ratio);
        else
            resWidth = (int) (resHeight * ratio);
        return Bitmap.createScaledBitmap(resourcesBm, resWidth, resHeight, true);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOverlayBitmap(Bitmap b) {
        this.overlayBitmap = b;
    }

    public DraggableImageView getGalleryImage() {
        return galleryImage;
    }

    /**
     * Acts only on RESULT_OK with this activity's request code, so backing out of the grid adds
     * nothing.
     */
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                if (category.equals("font")) {

                    // The font id chosen in the grid becomes index, which fontListener passes to
                    // TempImageHolder.addText.
                    setIndex(TempImageHolder.selectedFontId);
                    TempImageHolder.showTextDialog(fontListener, MyStickerActivity.this);

                } else {
                    final StickerView sticker = new StickerView(getApplicationContext(), stickerIndex);
                    TempImageHolder.stickers.add(sticker);

                    try {
                        // With no sticker name, the view is still added to the frame, just without
                        // a bitmap or listener.
                        if (TempImageHolder.stickerName != null && TempImageHolder.stickerName.length() > 0) {

                            // The grid showed files from category/thumb; the full image with the
                            // same name is read from category/image.
                            InputStream bitmapStream = getAssets().open(category + "/image/" + TempImageHolder.stickerName);
                            stickerBitmap = BitmapFactory.decodeStream(bitmapStream);
                            bitmapStream.close();
                            sticker.setBitmap(stickerBitmap);
                            // Handles the sticker's own controls. Delete removes it from the list
                            // and the frame, and edit moves the selection to it. Top moves it to
                            // the end of stickerViews unless it is already last.
                            sticker.setOperationListener(new StickerView.OperationListener() {
                                public void onDeleteClick() {
                                    stickerViews.remove(sticker);
                                    imageFrame.removeView(sticker);
                                }

                                public void onEdit(StickerView stickerView) {
                                    selectedSticker.setInEdit(false);

                                    selectedSticker = stickerView;
                                    selectedSticker.setInEdit(true);

                                }

                                public void onTop(StickerView stickerView) {
                                    int currentIndex = stickerViews.indexOf(stickerView);
                                    if (currentIndex == stickerViews.size() - 1) {
                                        return;
                                    }
                                    StickerView removedSticker = (StickerView) stickerViews.remove(currentIndex);
                                    stickerViews.add(stickerViews.size(), removedSticker);

                                }

                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Every sticker view is sized to the photo view as measured by the delayed
                    // runnable in onCreate; before that runs, both sizes are 0.
                    FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(
                            imageWidth, imageHeight);

                    imageFrame.addView(sticker, rlParams);
                    stickerViews.add(sticker);
                    selectSticker(sticker);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        super.onBackPressed();
        MyStickerActivity.this.finish();
    }

    @SuppressLint("NewApi")
    public void onClick(View v) {
        Intent intent = null;
        switch ((v.getId())) {

            case R.id.btn_sticker:
                category = "goggles";
                intent = new Intent(getApplicationContext(), TattooGridActivity.class);
                intent.putExtra("pos", 1);
                startActivityForResult(intent, requestCode);

                break;
            case R.id.btn_text:
                category = "font";
                intent = new Intent(getApplicationContext(), TattooGridActivity.class);
                intent.putExtra("pos", 0);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.btn_next:
                // Takes every sticker out of edit mode before the frame is captured, so stickers
                // are saved in their non-edit state.
                for (int i = 0; i < TempImageHolder.stickers.size(); i++) {

                    StickerView s = TempImageHolder.stickers.get(i);
                    s.setInEdit(false);

                }
                // On Honeycomb and later, executeOnExecutor runs the task on the thread pool;
                // older versions use execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
                } else {
                    new SaveImageTask().execute("load");
                }
                break;
            case R.id.btn_delete:
                // Clears whatever the DraggableImageView holds and redraws it.
                getGalleryImage().clear();
                getGalleryImage().invalidate();
                break;
            case R.id.btnback:
                onBackPressed();
                break;
            // Tapping the image area deselects every sticker.
            case R.id.rl_img:
                for (int i = 0; i < TempImageHolder.stickers.size(); i++) {

                    StickerView s = TempImageHolder.stickers.get(i);
                    s.setInEdit(false);

                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_sticker);
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
        galleryImage = ((DraggableImageView) findViewById(R.id.img_gallary));
        bitmap = TempImageHolder.croppedBitmap;

        // The long side becomes 700 pixels. On displays at least 1080 wide and over 1900 tall, the
        // original crop is rescaled to 1000 instead, so a 1080x1920 screen gets a 1000-pixel long
        // side.
        bitmap = scaleBitmap(bitmap, 700);


        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            if (width >= 1080 && height > 1900) {
                bitmap = scaleBitmap(TempImageHolder.croppedBitmap, 1000);
            }
        } catch (Exception e) {
        }

        getGalleryImage().setImageBitmap(bitmap);
        setOverlayBitmap(bitmap);
        stickerViews = new ArrayList<View>();
        // Starts an empty sticker list for this screen; the next and image-area handlers walk this
        // list.
        TempImageHolder.stickers = new ArrayList<StickerView>();
        imageFrame = (FrameLayout) findViewById(R.id.frm_img);
        nextButton = ((ImageButton) findViewById(R.id.btn_next));
        backButton = (ImageButton) findViewById(R.id.btnback);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        textButton = ((ImageButton) findViewById(R.id.btn_text));
        stickerButton = ((ImageButton) findViewById(R.id.btn_sticker));
        imageLayout = ((RelativeLayout) findViewById(R.id.rl_img));


        Handler handler = new Handler();

        // Waits 500 ms so the view has been laid out before its size is read. The size then sets
        // the size of new sticker views and is shared through TempImageHolder.
        handler.postDelayed(new Runnable() {
            public void run() {
                imageHeight = getGalleryImage().getHeight();
                imageWidth = getGalleryImage().getWidth();
                TempImageHolder.imageHeight = imageHeight;
                TempImageHolder.imageWidth = imageWidth;
            }
        }, 500);

        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        imageLayout.setOnClickListener(this);

    }


    /**
     * onPreExecute shows a progress dialog on the UI thread and doInBackground saves the frame off
     * it. onPostExecute then reports the outcome, dismisses the dialog and closes the screen.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String loadKey = "load";

        protected String saveImage(String... args) {
            saveBitmapToFile();
            // The returned key reaches onSaveFinished but is not used there.
            return loadKey;
        }

        /**
         * Reports success when savedFile is set, which a failed write clears. Always closes this
         * screen afterwards.
         */
        protected void onSaveFinished(String message) {
            if (savedFile != null) {
                Toast.makeText(getApplicationContext(), "Saved",
                        Toast.LENGTH_LONG).show();
                addToGallery(savedFile);


            } else
                Toast.makeText(getApplicationContext(), "Image Not Saved!",
                        Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            MyStickerActivity.this.finish();
        }

        protected void reportProgress(String... values) {

        }

        @Override
        protected String doInBackground(String... params) {
            return saveImage(params);


        }

        @Override
        protected void onPostExecute(String result) {
            onSaveFinished(result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(MyStickerActivity.this,

                    ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Saving...");
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {

            reportProgress(values);
        }

    }
}
