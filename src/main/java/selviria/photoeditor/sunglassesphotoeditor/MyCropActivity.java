/*
 * Lets the user crop a picture handed over through TempImageHolder, then passes the crop on to the
 * sticker screen. onCreate decodes the image from TempImageHolder.imageUri, or from
 * TempImageHolder.cameraImage when the "camera" extra is "cameraimage", and shows it in the
 * CropImageView. When both apply, the camera image replaces the one decoded from the URI. The next
 * button stores the cropped bitmap in TempImageHolder.croppedBitmap before starting
 * MyStickerActivity, which reads it from there. An interstitial ad is requested in onCreate and
 * shown on leaving, if it has loaded by then.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MyCropActivity extends Activity implements View.OnClickListener {

    CropImageView cropView;
    Bitmap bitmap;
    Uri imageUri;
    private InterstitialAd interstitialAd;
    Boolean fromMain = false;
    ImageButton nextButton, backButton;
    int screenWidth, screenHeight;

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.btnback);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        cropView = (CropImageView) findViewById(R.id.cropImageView);

        // Free aspect ratio, so the crop rectangle's width and height can be dragged
        // independently.
        cropView.setFixedAspectRatio(false);
    }

    /**
     * Any exception from the ad is swallowed so the screen still finishes. That includes a null
     * interstitialAd when its setup in onCreate failed.
     */
    public void onBackPressed() {

        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            }


        } catch (Exception e) {
        }
        finish();
    }

    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        // btn_next falls through, so both buttons end in onBackPressed()
        switch ((v.getId())) {

            case R.id.btn_next:
                // Must be stored before MyStickerActivity starts, because its onCreate scales this
                // bitmap straight away.
                TempImageHolder.croppedBitmap = cropView.getCroppedImage();

                finish();
                MyCropActivity.this.startActivity(new Intent(MyCropActivity.this, MyStickerActivity.class));

            case R.id.btnback:
                onBackPressed();

        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_crop);

        //Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initViews();
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        fromMain = getIntent().getBooleanExtra("isFromMain", false);
        TempImageHolder.imageSource = getIntent().getStringExtra("camera");

        if (TempImageHolder.imageUri != null) {
            imageUri = TempImageHolder.imageUri;
            try {

                // Decoded with the screen height as the bound, then copied to a mutable ARGB_8888
                // bitmap. On IOException, bitmap stays null.
                bitmap = ImageUtils.decodeUri(getApplicationContext(), imageUri, screenHeight);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Throws if the "camera" extra is absent, because imageSource is then null; callers must
        // always pass it.
        if (TempImageHolder.imageSource.equals("cameraimage")) {

            // Camera images are decoded scaled to the screen, rotated as required, then made
            // mutable as in the URI case.
            bitmap = ImageUtils.decodeScaled(TempImageHolder.cameraImage, screenHeight, screenWidth);
            bitmap = ImageUtils.rotateIfRequired(TempImageHolder.cameraImage, bitmap);
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        }


        cropView.setImageBitmap(bitmap);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Clears the keep-screen-on flag added in onCreate before the window goes away.
     */
    protected void onDestroy() {
        MyCropActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }

}
