// Stand-in for the ironSource mediation SDK (not served on Maven Central): the SDK entry point.
// Ads load at once: an interstitial is ready after loadInterstitial(), a rewarded video is
// available once init() named REWARDED_VIDEO, a banner loads when asked. When shown, an ad reports
// opened, then rewarded (a rewarded video), then closed, on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public final class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }

    private static final Set<AD_UNIT> adUnits = EnumSet.noneOf(AD_UNIT.class);
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;

    private IronSource() {
    }

    public static synchronized void init(Activity activity, String appKey, AD_UNIT... units) {
        adUnits.addAll(Arrays.asList(units));
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener != null && adUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            post(() -> listener.onRewardedVideoAvailabilityChanged(true));
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static synchronized void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static synchronized void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (!adUnits.contains(AD_UNIT.INTERSTITIAL)) {
            if (listener != null) {
                post(() -> listener.onInterstitialAdLoadFailed(new IronSourceError(508, "init() has not named INTERSTITIAL")));
            }
            return;
        }
        interstitialReady = true;
        if (listener != null) {
            post(listener::onInterstitialAdReady);
        }
    }

    public static synchronized boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static synchronized void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (listener == null) {
            return;
        }
        if (!interstitialReady) {
            post(() -> listener.onInterstitialAdShowFailed(new IronSourceError(509, "No interstitial ready")));
            return;
        }
        interstitialReady = false;
        post(listener::onInterstitialAdOpened);
        post(listener::onInterstitialAdShowSucceeded);
        post(listener::onInterstitialAdClosed);
    }

    public static synchronized void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return adUnits.contains(AD_UNIT.REWARDED_VIDEO);
    }

    public static synchronized void showRewardedVideo() {
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            return;
        }
        if (!isRewardedVideoAvailable()) {
            post(() -> listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No rewarded video available")));
            return;
        }
        post(listener::onRewardedVideoAdOpened);
        post(listener::onRewardedVideoAdStarted);
        post(listener::onRewardedVideoAdEnded);
        post(() -> listener.onRewardedVideoAdRewarded(new Placement()));
        post(listener::onRewardedVideoAdClosed);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static synchronized void loadBanner(IronSourceBannerLayout banner) {
        if (!adUnits.contains(AD_UNIT.BANNER)) {
            post(() -> banner.loadFailed(new IronSourceError(508, "init() has not named BANNER")));
            return;
        }
        post(banner::loaded);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroy();
    }
}
