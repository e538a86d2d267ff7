// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): a banner's size.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
