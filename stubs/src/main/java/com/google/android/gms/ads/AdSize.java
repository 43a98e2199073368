// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): a banner size.
// The anchored adaptive size takes the standard banner height (50, 60 or 90 dp) that fits the width.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /**
     * Only a height here; the SDK's AdSize also keeps a width.
     */
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width >= 728 ? 90 : width >= 468 ? 60 : 50);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
