/*
 * Singleton that reports whether the device's active network is both available and connected. It
 * has the same logic as ConnectivityChecker but its own instance and state.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityMonitor {

    ConnectivityManager connectivityManager;
    /**
     * Keeps the last result. When the lookup throws, isOnline returns this stale value, which is
     * false if no check has succeeded yet.
     */
    boolean connected = false;

    private static ConnectivityMonitor instance = new ConnectivityMonitor();
    static Context appContext;

    /**
     * Stores the given context's application context in a static field on every call, so no
     * activity is held; isOnline uses its own argument instead.
     */
    public static ConnectivityMonitor getInstance(Context context) {
        appContext = context.getApplicationContext();
        return instance;
    }

    public boolean isOnline(Context context) {
        NetworkInfo networkInfo = null;
        try {

            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null network info, meaning there is no active network, yields false.
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();


            return connected;
        } catch (Exception e) {
            System.out
                    .println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
