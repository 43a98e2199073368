/*
 * Each init call first destroys every banner of every provider, so at most one banner is kept at a
 * time. It then builds that provider's view, stores it for destroy, and starts the load. On
 * success, bannerView is set before the listener hears the height and then the loaded call, in
 * that order. On failure, the listener hears only onBannerFailure. Being an object, this state is
 * shared by the whole process, and getBannerView hands the loaded view to whoever shows it.
 */
package com.pribevel.managers.adsManager

import android.app.Activity
import android.content.Context
import android.view.View
import com.facebook.ads.Ad
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.pribevel.emojiquiz2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the banner of one provider at a time (AdMob, Audience Network or ironSource) and keeps the
 * loaded banner view for AdsManager to show.
 */
object BannerAdManager {

    /**
     * On success, onBannerHeightCalculated comes before onBannerAdLoaded; on failure, only
     * onBannerFailure is called.
     */
    interface Listener {
        fun onBannerFailure()
        fun onBannerAdLoaded()
        fun onBannerHeightCalculated(height: Int)
    }

    /**
     * The three provider fields hold a banner from creation on, so destroy can release one that is
     * still loading.
     */
    private var admobBanner: AdView? = null
    private var facebookBanner: com.facebook.ads.AdView? = null
    private var ironSourceBanner: IronSourceBannerLayout? = null
    /**
     * Set only on a successful load and cleared by destroy.
     */
    private var bannerView: View? = null

    /**
     * The adaptive AdMob banner size for the full screen width.
     */
    fun getAdSize(context: Context): AdSize {
        val metrics = context.resources.displayMetrics
        // For example, 1080 px at density 2.625 gives 411.43, which toInt truncates to 411 dp.
        val adWidth = (metrics.widthPixels / metrics.density).toInt()
        // The adaptive height depends on this width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    /**
     * The banner that loaded last, or null while none has loaded.
     */
    fun getBannerView(): View? = bannerView

    fun initAdmobBanner(context: Context, scope: CoroutineScope, listener: Listener) {
        // After destroy, getBannerView returns null until this banner loads.
        destroy()
        val adSize = getAdSize(context)
        val adView = AdView(context)
        adView.setAdSize(adSize)
        adView.adUnitId = context.getString(R.string.admob_banner_unit_id)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Set before the listener calls, so a listener can fetch the view with
                // getBannerView.
                bannerView = adView
                // Height in pixels comes from the adaptive AdSize, not from a fixed value.
                listener.onBannerHeightCalculated(adSize.getHeightInPixels(context))
                listener.onBannerAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                listener.onBannerFailure()
            }
        }
        admobBanner = adView
        // The load is dispatched to the main thread through the caller's scope; if the scope is
        // already cancelled, the load never starts.
        scope.launch(Dispatchers.Main) { adView.loadAd(AdRequest.Builder().build()) }
    }

    fun initFacebookBanner(context: Context, scope: CoroutineScope, listener: Listener) {
        destroy()
        // Fixed 50-height size, unlike the adaptive AdMob banner.
        val adView = com.facebook.ads.AdView(
            context,
            context.getString(R.string.facebook_banner_placement_id),
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )
        val adListener = object : com.facebook.ads.AdListener {
            override fun onError(ad: Ad?, error: com.facebook.ads.AdError?) {
                listener.onBannerFailure()
            }

            override fun onAdLoaded(ad: Ad?) {
                bannerView = adView
                // The height is computed here rather than read from the SDK.
                listener.onBannerHeightCalculated(bannerHeightPixels(context))
                listener.onBannerAdLoaded()
            }

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}
        }
        facebookBanner = adView
        // The listener is attached through the load config, not set on the view.
        scope.launch(Dispatchers.Main) { adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build()) }
    }

    fun initIronSourceBanner(activity: Activity?, scope: CoroutineScope, listener: Listener) {
        destroy()
        // A missing activity reports failure at once, after the earlier banners are already
        // destroyed.
        if (activity == null) {
            listener.onBannerFailure()
            return
        }
        val banner = IronSource.createBanner(activity, ISBannerSize.BANNER)
        // ironSource may call back off the main thread, so the listener is called on it.
        banner.bannerListener = object : BannerListener {
            override fun onBannerAdLoaded() {
                // bannerView is also written inside the main-thread block.
                scope.launch(Dispatchers.Main) {
                    bannerView = banner
                    listener.onBannerHeightCalculated(bannerHeightPixels(activity))
                    listener.onBannerAdLoaded()
                }
            }

            override fun onBannerAdLoadFailed(error: IronSourceError?) {
                scope.launch(Dispatchers.Main) { listener.onBannerFailure() }
            }

            override fun onBannerAdClicked() {}

            override fun onBannerAdScreenPresented() {}

            override fun onBannerAdScreenDismissed() {}

            override fun onBannerAdLeftApplication() {}
        }
        ironSourceBanner = banner
        // Unlike the AdMob and Audience Network paths, this load is called directly on the calling
        // thread.
        IronSource.loadBanner(banner)
    }

    /**
     * Every field is null-checked, so a second call in a row does nothing.
     */
    fun destroy() {
        admobBanner?.destroy()
        admobBanner = null
        facebookBanner?.destroy()
        facebookBanner = null
        // ironSource banners are released through IronSource.destroyBanner, not a method on the
        // view.
        ironSourceBanner?.let { IronSource.destroyBanner(it) }
        ironSourceBanner = null
        bannerView = null
    }

    // Audience Network and ironSource banners are 50dp high.
    private fun bannerHeightPixels(context: Context): Int =
        (50 * context.resources.displayMetrics.density).toInt()
}
