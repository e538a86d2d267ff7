package selviria.photoeditor.sunglassesphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

/**
 * Starts the app as a tap on its icon would, grants the permissions it asks for, lets the splash
 * pass, prints the screen that shows and writes it to target/start.png. Not part of the tests:
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Null when the starting screen asked for no permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            // The permission request is recorded as a started activity; it is taken off so it is
            // not taken for the next screen.
            shadowOf(screen).getNextStartedActivity();
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Granted in the shadow first, so checks made during the callback see them.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // Lets the splash's delayed step run before the screen after it is fetched.
        Screens.idle(4000);
        screen = Screens.next(screen);
        Screens.idle(1500);
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        FileOutputStream out = new FileOutputStream("target/start.png");
        // PNG is lossless, so the quality of 100 is ignored.
        Screens.render(screen.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
