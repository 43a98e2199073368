// Stand-in for the ironSource mediation SDK (not served on Maven Central): the banner view, a
// plain "Ad" bar of the banner's height; it reports to its BannerListener on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener bannerListener;
    private boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(size.height * activity.getResources().getDisplayMetrics().density));
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public BannerListener getBannerListener() {
        return bannerListener;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    void loaded() {
        if (!destroyed && bannerListener != null) {
            bannerListener.onBannerAdLoaded();
        }
    }

    void loadFailed(IronSourceError error) {
        if (!destroyed && bannerListener != null) {
            bannerListener.onBannerAdLoadFailed(error);
        }
    }

    void destroy() {
        destroyed = true;
    }
}
