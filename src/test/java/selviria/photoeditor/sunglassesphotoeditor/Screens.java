/*
 * Helpers that drive the app's screens under Robolectric and inspect what they draw. open and next
 * carry a test from one screen to the screen it started. drag sends a touch gesture, and idle
 * advances the main looper's clock. render and find locate a colour in a view's drawing, and jpeg
 * builds solid-colour image bytes.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Opens screens from the intents the app's activities start, and touches and looks at them.
 */
class Screens {

    static Activity open(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so the intent must be explicit;
        // asSubclass throws ClassCastException if the name is not an activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs the lifecycle through resume and makes the activity visible, so its views are
        // laid out and ready to be touched or drawn.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the given one started last. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one.
        return open(shadowOf(from).getNextStartedActivity());
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every post that falls
        // due, so delayed work fires in test time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** A finger put down at (x, y) of the view, moved by (dx, dy) and lifted, sent to the window. */
    static void drag(Activity activity, View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        // The view's offset in the window turns view coordinates into the window coordinates that
        // dispatchTouchEvent expects.
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN lands at (x, y), while MOVE and UP land at (x+dx, y+dy); for example x=10 and
            // dx=30 give 10, 40 and 40, plus the offset.
            float step = i == 0 ? 0 : 1;
            // All three events share one down time and are stamped 0, 10 and 20 ms after it.
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, actions[i],
                    at[0] + x + step * dx, at[1] + y + step * dy, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs whatever the gesture posted, without moving the clock.
        idle(0);
    }

    static Bitmap render(View view) {
        // Needs a laid-out view: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** {count, mean x, smallest x, smallest y} of the pixels within 40 per channel of the colour. */
    static int[] find(Bitmap bitmap, int color) {
        long sumX = 0;
        int count = 0, minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Each RGB channel must differ by less than 40, and the pixel must be fully
                // opaque.
                if (Math.abs(((p >> 16) & 255) - ((color >> 16) & 255)) < 40
                        && Math.abs(((p >> 8) & 255) - ((color >> 8) & 255)) < 40
                        && Math.abs((p & 255) - (color & 255)) < 40 && (p >>> 24) == 255) {
                    count++;
                    sumX += x;
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                }
            }
        // With no match, the mean is -1 and minX and minY stay at Integer.MAX_VALUE.
        return new int[]{count, count == 0 ? -1 : (int) (sumX / count), minX, minY};
    }

    static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, so decoded pixels come back close to the colour but not exact.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
