/*
 * Checks that ConnectivityChecker and ConnectivityMonitor both report online with Robolectric's
 * default network, and both report offline once the active network is only connecting.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void onlineOnlyWhileTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        // The starting state expects both helpers to count Robolectric's default active network as
        // online.
        assertTrue(ConnectivityChecker.getInstance(context).isOnline(context));
        assertTrue(ConnectivityMonitor.getInstance(context).isOnline(context));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is Wi-Fi, marked available but still connecting. The assertions after it
        // require that being available alone is not enough to count as online.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(ConnectivityChecker.getInstance(context).isOnline(context));
        assertFalse(ConnectivityMonitor.getInstance(context).isOnline(context));
    }
}
