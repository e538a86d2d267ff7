/*
 * Shows a splash screen and opens MainActivity after 4000 ms, but only once storage-write,
 * storage-read and camera permissions are held. If checkPermissions returns true, onCreate posts
 * the delayed navigation at once. Otherwise the permission dialog is up, and
 * onRequestPermissionsResult posts the same navigation when all three are granted, or shows a
 * toast and finishes otherwise. Back cancels any pending navigation and ends the process.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.Toast;

public class SplashActivity extends Activity {

    Handler handler;
    Runnable navigateRunnable;
    /**
     * Delay in milliseconds before MainActivity is opened.
     */
    private static int splashDelay = 4000;

    /**
     * Returns true when navigation may go ahead; requests the three permissions when any of them
     * is missing.
     */
    boolean checkPermissions() {

        int writePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean write = (writePermission != PackageManager.PERMISSION_GRANTED);

        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        boolean camera = (cameraPermission != PackageManager.PERMISSION_GRANTED);

        int readPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean read = (readPermission != PackageManager.PERMISSION_GRANTED);
        // Before Marshmallow, permissions are granted at install, so no request is made.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) { // Marshmallow+
            // With all three granted, no request is made and true is returned.
            if (write || read || camera)
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 111);
            else
                return true;
        } else { // Pre-Marshmallow
            return true;
        }
        // false only when the permission request has been shown

        return false;
    }

    public void onBackPressed() {
        try {
            // handler is still null when the permission dialog was shown instead, and the
            // resulting exception is swallowed.
            handler.removeCallbacks(navigateRunnable);
        } catch (Exception e) {
        }
        finish();
        // Ends the whole process, not just this screen.
        System.exit(0);
    }

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (checkPermissions()) {
            handler = new Handler();
            navigateRunnable = new Runnable() {
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                    // The same alpha animation is used for the entering and the leaving screen.
                    overridePendingTransition(R.anim.alpha, R.anim.alpha);
                    SplashActivity.this.finish();
                }
            };
            handler.postDelayed(navigateRunnable, splashDelay);
        }
    }

    protected void onDestroy() {
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        // Clears the keep-screen-on flag whenever the screen stops, such as when MainActivity
        // covers it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 111: {
                // grantResults follows the order of the requested array (write, read, camera), and
                // all three must be granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    handler = new Handler();
                    navigateRunnable = new Runnable() {
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.startActivity(intent);
                            overridePendingTransition(R.anim.alpha, R.anim.alpha);
                            SplashActivity.this.finish();
                        }
                    };
                    handler.postDelayed(navigateRunnable, splashDelay);
                } else {
                    // Any denial closes the splash without opening MainActivity.
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            break;
            default: {
            }
        }
    }

}
