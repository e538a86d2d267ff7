/*
 * Shows a grid of the entries in the app's folder on external storage, the folder
 * MyStickerActivity saves into, and opens one in Image_Activity when tapped. onCreate configures
 * the Universal Image Loader singleton and loads a banner ad. It then gives a ThumbnailAdapter the
 * paths from getImagePaths. A tap sends the tapped file's path as the "imageID" extra and closes
 * this screen.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class Save_Images_ShowActivity extends Activity {
    File[] files;
    DisplayImageOptions displayOptions;
    ImageButton backButton;
    ArrayList<String> imagePaths = new ArrayList<String>();

    /**
     * Configures the shared ImageLoader with thread priority 3, one decoded size per image in
     * memory, and disk cache files named by MD5. It also loads last in, first out, so the most
     * recently requested images load first.
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * Creates the folder if it is missing, then appends the absolute path of each entry to
     * imagePaths and returns that same list.
     */
    public ArrayList<String> getImagePaths() {
        File folder = new File(Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.app_name));
        if (!folder.exists())
            folder.mkdirs();
        if (folder.isDirectory()) {
            // File.listFiles returns entries in no guaranteed order, so grid positions follow
            // whatever order the file system gives.
            files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                imagePaths.add(files[i].getAbsolutePath());

            }
        }
        return imagePaths;
    }

    public void onBackPressed() {

        super.onBackPressed();
    }


    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        initImageLoader(getApplicationContext());

        // Images are cached in memory and on disk and decoded as RGB_565, which uses half the
        // bytes per pixel of ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(0)
                .showImageForEmptyUri(android.graphics.Color.GREEN)
                .showImageOnFail(android.graphics.Color.BLACK).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        setContentView(R.layout.activity_save__images__show);

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);

        } catch (Exception e) {

        }

        backButton = (ImageButton) findViewById(R.id.btn_back_image);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                onBackPressed();

            }
        });
        GridView gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setAdapter(new ThumbnailAdapter(this, getImagePaths()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long id) {
                Intent intent = new Intent(getApplicationContext(),
                        Image_Activity.class);

                // Looks up the tapped position's path through a second adapter built from a fresh
                // call to getImagePaths.
                intent.putExtra(
                        "imageID",
                        new ThumbnailAdapter(getApplicationContext(), getImagePaths())
                                .getImagePath(position));
                startActivity(intent);
                finish();
            }
        });

    }
}
