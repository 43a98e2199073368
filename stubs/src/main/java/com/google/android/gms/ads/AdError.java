// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): the ad error
// handed to the callbacks.
package com.google.android.gms.ads;

/**
 * No code, message or domain here; the SDK's AdError carries all three.
 */
public class AdError {
}
