// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an ad that a listener is told about.
package com.facebook.ads;

public interface Ad {
}
