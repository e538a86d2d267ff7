// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): a full-screen ad that
// fetches nothing; loadAd reports a blank ad loaded later on the main thread, and show shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Context and placement id are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports a load on a later main-looper turn and never calls onError.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    /**
     * Shows nothing, and onInterstitialDisplayed and onInterstitialDismissed are never called,
     * unlike the SDK.
     */
    public void show() {
    }
}
