// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): the error a load
// reports. The stand-in's loads never fail.
package com.google.android.gms.ads;

/**
 * No response info, unlike the SDK's LoadAdError.
 */
public class LoadAdError extends AdError {
}
