/*
 * Holds at most one loaded AdMob rewarded ad and one Audience Network rewarded video, and installs
 * the single ironSource rewarded listener, turning each network's callbacks into the small
 * listener interfaces declared here. AdMob needs two calls in order: loadAdmobAd fills admobAd,
 * and showAdmobAd takes it out, so each loaded ad plays once. The Audience Network video starts
 * loading as soon as it is created, while the ironSource listener only relays events. For every
 * network a captured isRewarded flag records whether the reward callback came before close, and
 * the close callback reports that flag. destroy drops the AdMob ad and destroys the Audience
 * Network video.
 */
package com.pribevel.managers.adsManager

import android.app.Activity
import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.RewardedVideoAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import com.pribevel.emojiquiz2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads and shows the rewarded videos of AdMob, Audience Network and ironSource. Each reports
 * when the reward is earned and, on close, whether it was.
 */
object RewardedAdManager {

    /**
     * Used by the Audience Network video: onRewardedVideoCompleted fires when the video completes,
     * and onRewardedAdClosed then reports whether that happened before the close.
     */
    interface RewardedListener {
        fun onRewardedAdClosed(isRewarded: Boolean)
        fun onRewardedVideoCompleted()
    }

    /**
     * Used by the ironSource listener; every call is posted to the main thread through the
     * caller's scope.
     */
    interface IronSourceListener {
        fun onRewardPlayed()
        fun onRewardedAdFailure()
        fun onRewardedAdClosed(isRewarded: Boolean)
    }

    /**
     * Used by showAdmobAd; onFailure covers a missing ad, a missing activity and a failure to show
     * alike.
     */
    interface AdmobShowListener {
        fun onRewardPlayed()
        fun onFailure()
        fun onRewardedAdClosed(isRewarded: Boolean)
    }

    /**
     * Set by a successful load, cleared by a failed load, by showAdmobAd and by destroy; null
     * means nothing is ready to show.
     */
    private var admobAd: RewardedAd? = null

    /**
     * Readable from outside but replaced only by createFacebookAd and destroy.
     */
    var rewardedVideoAd: com.facebook.ads.RewardedVideoAd? = null
        private set

    /**
     * The load result overwrites admobAd whether it succeeds or fails, so a failed reload also
     * discards an earlier loaded ad. No result reaches the caller; showAdmobAd finds out through
     * admobAd.
     */
    fun loadAdmobAd(context: Context, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            RewardedAd.load(
                context,
                context.getString(R.string.admob_rewarded_unit_id),
                AdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        admobAd = rewardedAd
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        admobAd = null
                    }
                }
            )
        }
    }

    /**
     * Shows the loaded AdMob video once; without one (or without an activity) it fails at once.
     */
    fun showAdmobAd(activity: Activity?, listener: AdmobShowListener) {
        val ad = admobAd
        if (activity == null || ad == null) {
            listener.onFailure()
            return
        }
        // Cleared before showing, so a second call cannot show the same ad; another show needs
        // another loadAdmobAd.
        admobAd = null
        // Shared by both callbacks below: the reward callback sets it and dismissal reads it, so
        // closing before the reward reports false.
        var isRewarded = false
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                listener.onRewardedAdClosed(isRewarded)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Reported the same way as a missing ad or activity.
                listener.onFailure()
            }
        }
        ad.show(activity, object : OnUserEarnedRewardListener {
            override fun onUserEarnedReward(rewardItem: RewardItem) {
                isRewarded = true
                listener.onRewardPlayed()
            }
        })
    }

    fun createFacebookAd(context: Context, scope: CoroutineScope, listener: RewardedListener) {
        // The previous video is destroyed before being replaced, so only one Audience Network
        // video is held at a time.
        rewardedVideoAd?.destroy()
        val ad = com.facebook.ads.RewardedVideoAd(context, context.getString(R.string.facebook_rewarded_placement_id))
        rewardedVideoAd = ad
        // One flag per created video: set on completion and reported on close.
        var isRewarded = false
        val adListener = object : RewardedVideoAdListener {
            override fun onRewardedVideoCompleted() {
                isRewarded = true
                listener.onRewardedVideoCompleted()
            }

            override fun onRewardedVideoClosed() {
                listener.onRewardedAdClosed(isRewarded)
            }

            // Errors and load events reach no listener method.
            override fun onError(ad: Ad?, error: com.facebook.ads.AdError?) {}

            override fun onAdLoaded(ad: Ad?) {}

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}
        }
        // The load is started on the main thread through the caller's scope, after the new video
        // is already stored in rewardedVideoAd.
        scope.launch(Dispatchers.Main) { ad.loadAd(ad.buildLoadAdConfig().withAdListener(adListener).build()) }
    }

    /**
     * ironSource holds one rewarded listener, so each call replaces the previous one and only the
     * latest listener receives events.
     */
    fun createIronSourceAd(scope: CoroutineScope, listener: IronSourceListener) {
        var isRewarded = false
        // ironSource may call back off the main thread, so the listener is called on it, in order.
        IronSource.setRewardedVideoListener(object : RewardedVideoListener {
            override fun onRewardedVideoAdOpened() {
                // Reset on every open, so a reward from an earlier show is not reported for this
                // one.
                isRewarded = false
            }

            override fun onRewardedVideoAdClosed() {
                // Copied before launching, so the coroutine reports the value as it was at close.
                val rewarded = isRewarded
                scope.launch(Dispatchers.Main) { listener.onRewardedAdClosed(rewarded) }
            }

            override fun onRewardedVideoAvailabilityChanged(available: Boolean) {}

            override fun onRewardedVideoAdStarted() {}

            override fun onRewardedVideoAdEnded() {}

            override fun onRewardedVideoAdRewarded(placement: Placement?) {
                isRewarded = true
                scope.launch(Dispatchers.Main) { listener.onRewardPlayed() }
            }

            override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
                scope.launch(Dispatchers.Main) { listener.onRewardedAdFailure() }
            }

            override fun onRewardedVideoAdClicked(placement: Placement?) {}
        })
    }

    /**
     * The ironSource listener stays installed.
     */
    fun destroy() {
        admobAd = null
        rewardedVideoAd?.destroy()
        rewardedVideoAd = null
    }
}
