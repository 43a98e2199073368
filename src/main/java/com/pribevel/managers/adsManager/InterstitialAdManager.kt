/*
 * Three separate paths, one per provider. AdMob is loaded into a field, and showAdmobAd takes it
 * out and shows it, so each loaded ad shows at most once. The Audience Network ad is created and
 * loaded here and exposed through facebookAd, with only its dismissal reported back. ironSource
 * gets a listener, and its next interstitial is loaded each time one closes. destroy clears the
 * AdMob and Audience Network ads and leaves ironSource as it is.
 */
package com.pribevel.managers.adsManager

import android.app.Activity
import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.pribevel.emojiquiz2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads and shows the interstitial ads of AdMob, Audience Network and ironSource.
 */
object InterstitialAdManager {

    interface DismissListener {
        fun onInterstitialDismissed()
    }

    interface IronSourceListener {
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * onFailure means there was nothing to show or no activity; onFailedToShow means the SDK had
     * an ad but could not show it.
     */
    interface AdmobShowListener {
        fun onDismissed()
        fun onFailedToShow(adError: AdError)
        fun onFailure()
    }

    /**
     * At most one loaded ad; null before any load, after a failed load and once it has been shown.
     */
    private var admobAd: InterstitialAd? = null

    /**
     * Readable outside so callers can reach and show it, but only this object replaces it.
     */
    var facebookAd: com.facebook.ads.InterstitialAd? = null
        private set

    fun loadAdmobAd(context: Context, scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            // Started on the main thread through the caller's scope. A later failed load drops any
            // ad loaded earlier.
            InterstitialAd.load(
                context,
                context.getString(R.string.admob_interstitial_unit_id),
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        admobAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        admobAd = null
                    }
                }
            )
        }
    }

    /**
     * Shows the loaded AdMob ad once; without one (or without an activity) it fails at once.
     */
    fun showAdmobAd(activity: Activity?, listener: AdmobShowListener) {
        // Copied to a local so the null check and the show use the same instance.
        val ad = admobAd
        if (activity == null || ad == null) {
            listener.onFailure()
            return
        }
        // Cleared before showing, so the same ad is never shown twice; nothing here loads the next
        // one.
        admobAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                listener.onDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                listener.onFailedToShow(adError)
            }
        }
        ad.show(activity)
    }

    fun loadFacebookAd(context: Context, scope: CoroutineScope, listener: DismissListener) {
        // The previous ad is destroyed before it is replaced.
        facebookAd?.destroy()
        val ad = com.facebook.ads.InterstitialAd(context, context.getString(R.string.facebook_interstitial_placement_id))
        // Assigned before the load starts, so facebookAd is non-null while it is still loading.
        facebookAd = ad
        val adListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {}

            override fun onInterstitialDismissed(ad: Ad?) {
                listener.onInterstitialDismissed()
            }

            // A load error is not passed on; the listener hears only dismissals.
            override fun onError(ad: Ad?, error: com.facebook.ads.AdError?) {}

            override fun onAdLoaded(ad: Ad?) {}

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}
        }
        scope.launch(Dispatchers.Main) { ad.loadAd(ad.buildLoadAdConfig().withAdListener(adListener).build()) }
    }

    fun loadIronSourceAd(scope: CoroutineScope, listener: IronSourceListener) {
        // ironSource may call back off the main thread, so the listener is called on it.
        IronSource.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdReady() {}

            override fun onInterstitialAdLoadFailed(error: IronSourceError?) {}

            override fun onInterstitialAdOpened() {}

            override fun onInterstitialAdClosed() {
                // The next interstitial is loaded as soon as this one is gone.
                IronSource.loadInterstitial()
                // Reloading is requested before the listener is posted to the main thread.
                scope.launch(Dispatchers.Main) { listener.onAdClosed() }
            }

            override fun onInterstitialAdShowSucceeded() {}

            override fun onInterstitialAdShowFailed(error: IronSourceError?) {
                // A show failure is reported, but a load failure is silent.
                scope.launch(Dispatchers.Main) { listener.onAdFailed() }
            }

            override fun onInterstitialAdClicked() {}
        })
        // The first load, made directly on the calling thread.
        IronSource.loadInterstitial()
    }

    /**
     * ironSource is not touched; only the AdMob and Audience Network ads are cleared.
     */
    fun destroy() {
        admobAd = null
        facebookAd?.destroy()
        facebookAd = null
    }
}
