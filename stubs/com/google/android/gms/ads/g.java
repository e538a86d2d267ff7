// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the type that AdManager's unused
// admobAd field names.
package com.google.android.gms.ads;

public class g {
}
