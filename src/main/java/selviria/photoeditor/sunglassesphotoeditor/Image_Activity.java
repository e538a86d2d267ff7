package selviria.photoeditor.sunglassesphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows one saved picture, whose path comes in the extra "imageID".
 */
public class Image_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView imageView = (ImageView) findViewById(R.id.img_show);
        // Decoded at full size, with no sampling.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imageID")));
        // The on-screen back button takes the same path as the system one, so both reopen the
        // grid.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The grid closed itself when it opened this screen, so it is opened again.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, Save_Images_ShowActivity.class));
        finish();
    }
}
