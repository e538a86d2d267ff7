/*
 * Shows ads from the com.facebook.ads SDK. showInterstitial creates a non-cancelable progress
 * dialog and shows it only when ConnectivityChecker reports a connection. It then starts loading a
 * full-screen ad. The listener dismisses the dialog when loading fails. When the ad loads, the
 * listener waits one second, dismisses the dialog and shows the ad. loadBanner adds a height-50
 * banner to a RelativeLayout, pins it to the top or bottom edge, and tints the container according
 * to whether an ad arrived.
 */
package selviria.photoeditor.sunglassesphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdManager {


    /**
     * Each showInterstitial call replaces this field. The delayed runnable reads the field when it
     * runs, so it shows whichever ad was assigned last.
     */
    InterstitialAd interstitialAd;
    /**
     * Shared by showInterstitial and every listener callback. A later call replaces it, so
     * callbacks from an earlier load dismiss the newest dialog.
     */
    ProgressDialog progressDialog;
    com.google.android.gms.ads.InterstitialAd admobAd = null;

    public void showInterstitial(final Activity activity) {
        try {
            progressDialog = new ProgressDialog(activity,ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("Loading Ads");
            progressDialog.setCancelable(false);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }

            // When offline the dialog stays hidden, but the ad is still requested. Its error
            // callback then finds nothing showing to dismiss.
            if (!progressDialog.isShowing() && (ConnectivityChecker.getInstance(activity).isOnline(activity)))
                progressDialog.show();

            // The second argument is the placement id the SDK requests the ad for.
            interstitialAd = new InterstitialAd(activity, "201152734111591_229870537906477");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The dialog cannot be cancelled by the user, so it is removed here when
                    // loading fails. No ad is shown in that case.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The handler is bound to the looper of the thread running onAdLoaded. The
                    // dialog stays up for 1000 ms more, then is dismissed just before the ad
                    // appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                            interstitialAd.show();
                        }
                    }, 1000);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Loading reports back only through the listener set above, so nothing after this call
            // may assume the ad is ready.
            interstitialAd.loadAd();
        } catch (Exception e) {
            // If any earlier step throws, the non-cancelable dialog is dismissed here so it cannot
            // stay on screen.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ee) {
            }

        }
    }


    /**
     * addToTop true aligns the banner to the container's top edge, and false aligns it to the
     * bottom edge.
     */
    public void loadBanner(Context context, final RelativeLayout container, boolean addToTop) {
        try {
            final AdView adView =
                    new AdView(context, "201152734111591_201152820778249", AdSize.BANNER_HEIGHT_50);

            adView.loadAd();

            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad arg0, AdError arg1) {
                    // A failed load leaves the container transparent. A successful load paints it
                    // the opaque color #2A2B2B.
                    container.setBackgroundColor(Color.TRANSPARENT);

                }


                @Override
                public void onAdLoaded(Ad arg0) {
                    container.setBackgroundColor(Color.parseColor("#2A2B2B"));

                }



                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            container.addView(adView);


            // The params are read only after addView, which gives a view without params the
            // parent's default RelativeLayout.LayoutParams. This cast therefore relies on the
            // container being a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            if (addToTop)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            else
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adView.setLayoutParams(params);


        } catch (Exception e) {
            // Any exception in setup appears as a long toast with its message. The banner is not
            // retried.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }


}
