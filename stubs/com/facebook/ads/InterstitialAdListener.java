// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): what happens to a full-screen ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
