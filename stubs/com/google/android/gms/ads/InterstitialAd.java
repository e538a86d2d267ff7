// Stand-in for Google Mobile Ads (an ad service, not rebuilt): a full-screen ad that fetches nothing;
// a load finishes later on the main thread with a blank ad, and show shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Always succeeds, but only on a later main-looper turn, so isLoaded stays false until the
     * looper runs. No listener is told.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing, unlike the SDK, which opens a full-screen ad.
     */
    public void show() {
    }
}
