/*
 * Tests the launcher screen's permission flow. launch opens the activity that the package's launch
 * intent names, and answer replies to that screen's request for three permissions. Before
 * replying, answer drops the intent that the request itself starts, so later checks see only the
 * screen's own navigation. The tests advance the clock to check when MainActivity starts, or that
 * nothing starts at all.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so the test runs whichever activity is declared as the
        // launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Screens.open(launcher);
    }

    private void answer(Activity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        // Robolectric records the permission request as a started activity, and that record must
        // be consumed here or peek and next would return it.
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{result, result, result});
    }

    @Test
    public void grantedPermissionsOpenMainAfterFourSeconds() throws Exception {
        Activity splash = launch();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        // 3900 ms followed by 200 ms brackets the 4000 ms mark: nothing has started before it, and
        // MainActivity has started after it.
        Screens.idle(3900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Screens.idle(200);
        assertTrue(Screens.next(splash) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheSplash() throws Exception {
        Activity splash = launch();
        answer(splash, PackageManager.PERMISSION_DENIED);
        // Five seconds passes the four-second mark of the granted case, so the empty check below
        // is meaningful.
        Screens.idle(5000);
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void missingStoragePermissionsAreAskedForWhenCameraIsGranted() throws Exception {
        // Camera is granted ahead of time, yet answer still asserts that all three permissions are
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity splash = launch();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        Screens.idle(4100);
        assertTrue(Screens.next(splash) instanceof MainActivity);
    }
}
