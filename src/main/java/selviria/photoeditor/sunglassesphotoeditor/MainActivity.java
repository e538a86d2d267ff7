/*
 * Starts the editing flow. The home buttons launch the system picker, launch a camera app that
 * writes into a file in the external cache, or open the saved pictures grid. onActivityResult
 * records the picked Uri or the camera file path in TempImageHolder's static fields, and only then
 * starts MyCropActivity with a source tag. The crop screen therefore finds the picture there, not
 * in the intent. When the screen is created, a banner and an interstitial are requested through
 * AdManager.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Home screen: pick a photo from the gallery or take one with the camera, either going on to the
 * crop step, or open the saved pictures.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a gallery result from a camera result.
     */
    final int galleryRequest = 1, cameraRequest = 2;
    /**
     * Set when the camera is launched and read back in onActivityResult, because the camera's
     * result brings no path of its own.
     */
    File cameraFile;
    AdManager adManager = new AdManager();

    /**
     * The picture itself goes through TempImageHolder; "camera" tells MyCropActivity where to look.
     */
    private void openCrop(String source) {
        Intent intent = new Intent(this, MyCropActivity.class);
        intent.putExtra("camera", source);
        intent.putExtra("isFromMain", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_creations).setOnClickListener(this);

        adManager.loadBanner(this, (RelativeLayout) findViewById(R.id.banner_container), false);
        adManager.showInterstitial(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequest);
                break;
            case R.id.btn_camera:
                // The same file name is used for every capture, so a new photo overwrites the
                // previous one.
                cameraFile = new File(getExternalCacheDir(), "camera.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, cameraRequest);
                break;
            case R.id.btn_creations:
                startActivity(new Intent(this, Save_Images_ShowActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture starts no further screen.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == galleryRequest) {
            // The gallery result carries the chosen picture's content Uri as its data.
            TempImageHolder.imageUri = data.getData();
            openCrop("gallery");
        } else if (requestCode == cameraRequest) {
            TempImageHolder.cameraImage = cameraFile.getAbsolutePath();
            // Clearing imageUri leaves the camera path as the only picture recorded for this pick.
            TempImageHolder.imageUri = null;
            openCrop("cameraimage");
        }
    }
}
