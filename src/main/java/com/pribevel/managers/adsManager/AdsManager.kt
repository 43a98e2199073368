/*
 * Runs banner, interstitial and rewarded ads over the AdMob, Facebook and IronSource SDKs, trying
 * the configured providers in priority order and moving to the next one when a provider fails. A
 * host calls init once with an Activity and its Lifecycle. That starts IronSource, may start the
 * banner and preloads rewarded ads; the ON_DESTROY callback releases everything so that init can
 * run again later. Each ad type keeps its own provider list, filled on first use from the remote
 * ads config and sorted by priority, plus an index that the failure callbacks move forward.
 * Results reach the UI through two SharedFlows: bannerEventFlow carries banner views, heights and
 * container visibility, and adsEventFlow carries interstitial and rewarded outcomes.
 */
package com.pribevel.managers.adsManager

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.withStateAtLeast

import com.google.android.gms.ads.AdError
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.dataClasses.RewardVideoData
import com.pribevel.dataClasses.adsConfig.AdProvider
import com.pribevel.dataClasses.adsConfig.AdsConfig
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ERewardedAdType
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.AppPreferences
import com.pribevel.images.SoundManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.DeviceUtils
import com.pribevel.utils.extensions.emitSharedFlowAfterDelay
import com.pribevel.utils.helpers.DatabaseCountHelper

import com.ironsource.mediationsdk.IronSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Observes the host lifecycle so it can release itself on ON_DESTROY. actionManager gates
 * interstitials and the initial banner through canShowAd, preferencesManager holds the ad counters
 * and coins, and utils supplies the test-lab check that turns most entry points into no-ops.
 */
class AdsManager(
    private val context: Context,
    private val applicationScope: CoroutineScope,
    private val analyticsEventsManager: AnalyticsLogger,
    private val preferencesManager: AppPreferences,
    private val soundManager: SoundManager,
    private val actionManager: AdFrequencyManager,
    private val utils: DeviceUtils,
) : LifecycleObserver {
    /**
     * Set by init and nulled by releaseAllAds. activity goes to the AdMob show calls and the
     * IronSource banner, and lifecycle gates sendAdsEvent, so both are null before init and after
     * destroy.
     */
    private var activity: Activity? = null
    private var lifecycle: Lifecycle? = null

    /**
     * The request from the latest showRewardedAd call. The reward and close callbacks, which
     * arrive later, read it to pick the event type and coin amount, and nothing here clears it.
     */
    private var pendingRewardData: RewardVideoData? = null
    /**
     * Position of the provider being tried in the matching sorted list. Each new show request or
     * banner start resets it to 0, and each failure callback moves it forward by one.
     */
    private var bannerProviderIndex = 0
    private var interstitialProviderIndex = 0
    private var rewardedProviderIndex = 0

    /**
     * initialized turns a second init into a no-op until releaseAllAds runs. bannerShown stops
     * ensureBannerShown from restarting the banner chain and the interstitial preloads.
     */
    private var initialized = false
    private var bannerShown = false

    /**
     * With replay 0 and no extra buffer, an emit with no collector is dropped. With collectors,
     * the emit suspends until each collector takes the event, so collectors must already be
     * active.
     */
    private val bannerEventChannel = MutableSharedFlow<BannerEvent>(replay = 0, onBufferOverflow = BufferOverflow.SUSPEND)
    val bannerEventFlow: SharedFlow<BannerEvent> = bannerEventChannel.asSharedFlow()

    private val adsEventChannel = MutableSharedFlow<AdsEvent>(replay = 0, onBufferOverflow = BufferOverflow.SUSPEND)
    val adsEventFlow: SharedFlow<AdsEvent> = adsEventChannel.asSharedFlow()


    /**
     * Filled on first use by the populate methods and never cleared. The config read at that
     * moment fixes the order for the rest of this object's life, including after releaseAllAds.
     */
    private val bannerProviders = mutableListOf<AdProvider>()
    private val interstitialProviders = mutableListOf<AdProvider>()
    private val rewardedProviders = mutableListOf<AdProvider>()

    fun init(
        activity: Activity,
        lifecycle: Lifecycle,
    ) {
        CrashLogger.logMessage("${this::class.java.simpleName}-> init")

        // Returns before touching any SDK when already initialized or when
        // utils.isFirebaseTestLab() is true. In the second case lifecycle stays null, so
        // sendAdsEvent later drops every event.
        if (initialized || utils.isFirebaseTestLab()) return

        this.activity = activity
        this.lifecycle = lifecycle
        // This registration is what lets destroy run on ON_DESTROY.
        lifecycle.addObserver(this@AdsManager)

        initIronSourceSdk(activity)
        // Interstitials are preloaded only through ensureBannerShown. When canShowAd is false
        // here, they wait until enableAds starts the banner.
        if (actionManager.canShowAd()) {
            ensureBannerShown()
        }
        // Rewarded ads load whatever canShowAd says, because showRewardedAd never consults it.
        loadRewardedAds()

        // Set last, so an exception thrown by the setup above propagates with the flag still false
        // and leaves init callable again.
        initialized = true
    }

    /**
     * Registered through the lifecycle observer in init. After it runs, a new init is needed
     * before events flow again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        CrashLogger.logMessage("AdsManager-> destroy ON_DESTROY")
        releaseAllAds()
    }

    /**
     * The container is shown before ensureBannerShown, which starts the provider chain only the
     * first time. On later calls only the visibility event is sent.
     */
    fun enableAds() {
        if (!utils.isFirebaseTestLab()) {
            postForceShowBanner(true)
            ensureBannerShown()
        }
    }

    /**
     * Only hides the container through an event. The loaded banner and bannerShown stay as they
     * are, so a later enableAds shows the same banner again without reloading it.
     */
    fun disableAds() {
        postForceShowBanner(false)
    }

    fun showInterstitialAd() {
        CrashLogger.logMessage("AdsManager-> showInterstitialAd")

        // Frequency gate: when canShowAd is false nothing is shown and no event is sent, so a
        // caller waiting for OnInterstitialAdClosed hears nothing.
        if (!actionManager.canShowAd()) return
        // Every request starts again from the top-priority provider.
        interstitialProviderIndex = 0
        showInterstitialProvider()
    }

    fun showRewardedAd(rewardVideoData: RewardVideoData) {
        if (utils.isFirebaseTestLab()) return

        // The click is logged before anyone knows whether an ad is available.
        analyticsEventsManager.logVideoAdClicked(rewardVideoData.rewardedVideoEventType)

        // Stored before showing, because the reward and close callbacks arrive later and read it.
        pendingRewardData = rewardVideoData
        rewardedProviderIndex = 0
        showRewardedProvider()
    }

    private fun showBannerAd() {
        // Emit the default banner height
        val defaultHeight = BannerAdManager.getAdSize(context).getHeightInPixels(context)
        emitSharedFlowAfterDelay(
            applicationScope,
            bannerEventChannel,
            BannerEvent.OnBannerHeightMeasured(defaultHeight),
        )

        // Marked before any provider starts. A chain in which every provider fails therefore never
        // makes ensureBannerShown try again.
        bannerShown = true
        bannerProviderIndex = 0
        // Try banner for the top priority
        initBannerProvider()
    }

    /**
     * Starting the banner also preloads interstitials, so both happen together and at most once
     * per init.
     */
    private fun ensureBannerShown() {
        if (!bannerShown) {
            showBannerAd()
            loadInterstitialAds()
        }
    }

    private fun initBannerProvider() {
        // The first call fills and sorts the list from the remote config.
        if (bannerProviders.isEmpty()) populateBannerProviders()
        val providerName = bannerProviders[bannerProviderIndex].providerName
        // Dispatches on providerName, which must match a bannerLoaders key ("admob", "facebook" or
        // "iron"). Any other name invokes nothing, and no callback follows.
        bannerLoaders[providerName]?.invoke()
    }

    private fun showInterstitialProvider() {
        if (interstitialProviders.isEmpty()) populateInterstitialProviders()
        // Same dispatch as the banner: the name picks a show function from interstitialShowers.
        // That function later reports back through handleInterstitialClosed or
        // handleInterstitialFailure.
        val providerName = interstitialProviders[interstitialProviderIndex].providerName
        interstitialShowers[providerName]?.invoke()
    }

    private fun showRewardedProvider() {
        if (rewardedProviders.isEmpty()) populateRewardedProviders()
        // The name picks from rewardedShowers. Failures come back through tryNextRewardedProvider,
        // closes through sendRewardedAdClosedEvent.
        val providerName = rewardedProviders[rewardedProviderIndex].providerName
        rewardedShowers[providerName]?.invoke()
    }

    private fun postForceShowBanner(shouldShow: Boolean) {
        emitSharedFlowAfterDelay(
            applicationScope,
            bannerEventChannel,
            BannerEvent.ForceShowBannerContainer(shouldShow),
        )
    }

    private fun loadAdmobInterstitialAd() {
        CrashLogger.logMessage("AdsManager-> createAndLoadAdmobInterstitialAd")
        InterstitialAdManager.loadAdmobAd(context, applicationScope)
    }

    private fun loadAdmobRewardedAd() {
        RewardedAdManager.loadAdmobAd(context, applicationScope)
    }

    private fun loadFacebookInterstitialAd() {
        InterstitialAdManager.loadFacebookAd(
            context,
            applicationScope,
            object : InterstitialAdManager.DismissListener {
                // This dismiss callback is the only Facebook interstitial callback registered
                // here. Unavailability is found at show time by showFacebookInterstitialAd.
                override fun onInterstitialDismissed() {
                    CrashLogger.logMessage("AdsManager-> createAndLoadFacebookInterstitialAd-> onInterstitialDismissed. ")
                    handleInterstitialClosed()
                }
            },
        )
    }

    private fun createFacebookRewardedAd() {
        RewardedAdManager.createFacebookAd(
            context,
            applicationScope,
            object : RewardedAdManager.RewardedListener {
                // A fresh Facebook rewarded ad is created before the close event goes out, so the
                // next request has one loading.
                override fun onRewardedAdClosed(isRewarded: Boolean) {
                    createFacebookRewardedAd()
                    sendRewardedAdClosedEvent(isRewarded)
                }

                // Coins are granted on completion, apart from the close event, which only reports
                // isRewarded to the UI.
                override fun onRewardedVideoCompleted() {
                    handleRewardPlayed()
                }
            },
        )
    }

    private fun createIronSourceInterstitialAd() {
        InterstitialAdManager.loadIronSourceAd(
            applicationScope,
            object : InterstitialAdManager.IronSourceListener {
                override fun onAdClosed() {
                    CrashLogger.logMessage("AdsManager-> createAndLoadIronSourceInterstitialAd: onInterstitialAdClosed")
                    handleInterstitialClosed()
                }

                // IronSource load or show failures move the interstitial chain to the next
                // provider.
                override fun onAdFailed() {
                    CrashLogger.logMessage("AdsManager-> createAndLoadIronSourceInterstitialAd: onInterstitialAdClosed")
                    handleInterstitialFailure()
                }
            },
        )
    }

    private fun createIronSourceRewardedAd() {
        RewardedAdManager.createIronSourceAd(
            applicationScope,
            object : RewardedAdManager.IronSourceListener {
                override fun onRewardPlayed() {
                    CrashLogger.logMessage("AdsManager-> createAndLoadIronSourceRewardedAd-> onRewardPlayer")
                    handleRewardPlayed()
                }

                override fun onRewardedAdFailure() {
                    CrashLogger.logMessage("AdsManager-> createAndLoadIronSourceRewardedAd-> onRewardedAdFailure")
                    // Moves to the next rewarded provider, or reports OnRewardedAdsExhausted when
                    // none are left.
                    tryNextRewardedProvider()
                }

                override fun onRewardedAdClosed(isRewarded: Boolean) {
                    CrashLogger.logMessage("AdsManager-> createAndLoadIronSourceRewardedAd-> onRewardedAdVideoClosed-> isRewarded:$isRewarded")
                    sendRewardedAdClosedEvent(isRewarded)
                }
            },
        )
    }

    private fun releaseAllAds() {
        CrashLogger.logMessage("AdsManager-> destroyAdsManager")

        // Tears down the ads held by the three singleton managers before the lifecycle references
        // are dropped.
        BannerAdManager.destroy()
        InterstitialAdManager.destroy()
        RewardedAdManager.destroy()

        // Lifecycle
        lifecycle?.removeObserver(this)
        lifecycle = null
        activity = null

        // Reset so a later init runs fully and ensureBannerShown starts the banner again. Provider
        // lists and indices are kept.
        initialized = false
        bannerShown = false
    }

    private fun tryNextRewardedProvider() {
        // Pre-increment, then bounds check. With three providers, failures at index 0 and 1 try
        // index 1 and 2; a failure at 2 makes the index 3, which is not below 3, so it wraps to 0
        // and the exhaustion event is sent.
        if (++rewardedProviderIndex < rewardedProviders.size) {
            showRewardedProvider()
        } else {
            rewardedProviderIndex = 0
            sendAdsEvent(AdsEvent.OnRewardedAdsExhausted)
        }
    }

    // ---------------------------------
    // Admob Banner
    // ---------------------------------
    private fun initAdmobBannerAd() {
        CrashLogger.logMessage("AdsManager-> initAdmobBannerAd Start")
        BannerAdManager.initAdmobBanner(
            context,
            applicationScope,
            object : BannerAdManager.Listener {
                override fun onBannerFailure() {
                    CrashLogger.logMessage("AdsManager-> initAdmobBannerAd: onBannerFailure")
                    // Each banner failure tries the next provider in priority order.
                    advanceBannerProvider()
                }

                override fun onBannerAdLoaded() {
                    CrashLogger.logMessage("AdsManager-> initAdmobBannerAd: onBannerAdLoaded")
                    // Loading only signals readiness; the view itself is fetched from
                    // BannerAdManager.
                    postBannerView()
                }

                override fun onBannerHeightCalculated(height: Int) {
                    CrashLogger.logMessage("AdsManager-> initAdmobBannerAd: onBannerHeightCalculated: height: $height")
                    emitSharedFlowAfterDelay(
                        applicationScope,
                        bannerEventChannel,
                        BannerEvent.OnBannerHeightMeasured(height),
                    )
                }
            },
        )
    }

    private fun populateBannerProviders() {
        // The config is read at fill time through fetchAdsConfig.
        val providers = fetchAdsConfig().adsUnits.banner
        bannerProviders.addAll(providers)
        if (bannerProviders.size > 1) {
            // Ascending providerPriority, so the smallest value is tried first. sortWith is
            // stable, so equal priorities keep config order: iron 2, admob 1, facebook 2 becomes
            // admob, iron, facebook.
            class BannerProviderComparator : Comparator<AdProvider> {
                override fun compare(
                    o1: AdProvider,
                    o2: AdProvider,
                ): Int = compareValues(o1.providerPriority, o2.providerPriority)
            }

            bannerProviders.sortWith(BannerProviderComparator())
        }
        // Sorting moves entries around, so the index is reset to point at the new first provider.
        bannerProviderIndex = 0
    }

    private fun initFacebookBannerAds() {
        CrashLogger.logMessage("AdsManager-> initFacebookBannerAds Start")
        BannerAdManager.initFacebookBanner(
            context,
            applicationScope,
            object : BannerAdManager.Listener {
                override fun onBannerFailure() {
                    CrashLogger.logMessage("AdsManager-> initFacebookBannerAds: onBannerFailure")
                    advanceBannerProvider()
                }

                override fun onBannerAdLoaded() {
                    CrashLogger.logMessage("AdsManager-> initFacebookBannerAds: onBannerAdLoaded")
                    postBannerView()
                }

                override fun onBannerHeightCalculated(height: Int) {
                    CrashLogger.logMessage("AdsManager-> initFacebookBannerAds: onBannerHeightCalculated")
                    emitSharedFlowAfterDelay(
                        applicationScope,
                        bannerEventChannel,
                        BannerEvent.OnBannerHeightMeasured(height),
                    )
                }
            },
        )
    }

    /**
     * Preloads all three SDKs whatever the config lists, so any of them is ready if the chain
     * reaches it.
     */
    private fun loadInterstitialAds() {
        loadAdmobInterstitialAd()
        loadFacebookInterstitialAd()
        createIronSourceInterstitialAd()
    }

    private fun populateInterstitialProviders() {
        val providers = fetchAdsConfig().adsUnits.interstitial
        interstitialProviders.addAll(providers)
        if (interstitialProviders.size > 1) {
            // Same ascending, stable priority order as the banner comparator.
            class InterstitialProviderComparator : Comparator<AdProvider> {
                override fun compare(
                    o1: AdProvider,
                    o2: AdProvider,
                ): Int = compareValues(o1.providerPriority, o2.providerPriority)
            }

            interstitialProviders.sortWith(InterstitialProviderComparator())
        }
        interstitialProviderIndex = 0
    }

    //-----------------------------------------
    //IronSource Banner
    //-----------------------------------------
    private fun initIronSourceSdk(activity: Activity) {
        // The IronSource app key comes from a string resource.
        val appKey = activity.getString(R.string.iron_source_api_app_key)
        // Registers the activity with IronSource for all three ad units. The IronSource banner and
        // show paths depend on this.
        IronSource.init(
            activity,
            appKey,
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.REWARDED_VIDEO,
            IronSource.AD_UNIT.BANNER,
        )

        // The integration check runs only when DatabaseCountHelper.isEnabled() returns true.
        if (DatabaseCountHelper.isEnabled()) {
            com.ironsource.mediationsdk.integration.IntegrationHelper.validateIntegration(activity)
        }
    }

    private fun initIronSourceBannerAd() {
        CrashLogger.logMessage("AdsManager-> initIronSourceBannerAd Start")
        // Unlike the AdMob and Facebook banners, which take context, IronSource's banner gets the
        // stored activity.
        BannerAdManager.initIronSourceBanner(
            activity,
            applicationScope,
            object : BannerAdManager.Listener {
                override fun onBannerFailure() {
                    CrashLogger.logMessage("AdsManager-> initIronSourceBannerAd: onBannerFailure")
                    advanceBannerProvider()
                }

                override fun onBannerAdLoaded() {
                    CrashLogger.logMessage("AdsManager->initIronSourceBannerAd: onBannerAdLoaded")
                    postBannerView()
                }

                override fun onBannerHeightCalculated(height: Int) {
                    CrashLogger.logMessage("AdsManager-> initIronSourceBannerAd: onBannerHeightCalculated")
                    emitSharedFlowAfterDelay(
                        applicationScope,
                        bannerEventChannel,
                        BannerEvent.OnBannerHeightMeasured(height),
                    )
                }
            },
        )
    }

    /**
     * Preloads every rewarded SDK, so fallback providers are ready when a show request reaches
     * them.
     */
    private fun loadRewardedAds() {
        loadAdmobRewardedAd()
        createFacebookRewardedAd()
        createIronSourceRewardedAd()
    }

    private fun populateRewardedProviders() {
        val providers = fetchAdsConfig().adsUnits.rewarded
        rewardedProviders.addAll(providers)
        if (rewardedProviders.size > 1) {
            // Same ascending, stable priority order as the other two comparators.
            class RewardedProviderComparator : Comparator<AdProvider> {
                override fun compare(
                    o1: AdProvider,
                    o2: AdProvider,
                ): Int = compareValues(o1.providerPriority, o2.providerPriority)
            }

            rewardedProviders.sortWith(RewardedProviderComparator())
        }
        rewardedProviderIndex = 0
    }

    private fun advanceBannerProvider() {
        // When every banner provider has failed, the index wraps to 0. No banner event is sent and
        // no retry is scheduled.
        if (++bannerProviderIndex < bannerProviders.size) {
            initBannerProvider()
        } else {
            bannerProviderIndex = 0
        }
    }

    private fun postBannerView() {
        val bannerView = BannerAdManager.getBannerView()
        // A loaded callback with no view from BannerAdManager is reported as BannerHidden instead
        // of OnBannerCreated.
        if (bannerView == null) {
            emitSharedFlowAfterDelay(
                applicationScope,
                bannerEventChannel,
                BannerEvent.BannerHidden,
            )
        } else {
            emitSharedFlowAfterDelay(
                applicationScope,
                bannerEventChannel,
                BannerEvent.OnBannerCreated(bannerView),
            )
        }
    }

    private fun handleInterstitialClosed() {
        CrashLogger.logMessage("AdsManager-> onInterstitialAdClosed")

        // Both counters go up before trackInterstitialCount reads the stored total, so this order
        // makes the logged count include this ad.
        actionManager.incrementEventCount()
        preferencesManager.incrementInterstitialCount()
        onAdsReset()
        trackInterstitialCount()
        analyticsEventsManager.logCustomEvent("interstitial")

        // Sent last, after all counting and logging is done.
        sendAdsEvent(AdsEvent.OnInterstitialAdClosed)
    }

    private fun handleInterstitialFailure() {
        CrashLogger.logMessage("AdsManager-> onInterstitialAdFailure")
        // Unlike rewarded ads, running out of interstitial providers wraps the index silently, so
        // a caller waiting for OnInterstitialAdClosed gets nothing for this request.
        if (++interstitialProviderIndex < interstitialProviders.size) {
            showInterstitialProvider()
        } else {
            interstitialProviderIndex = 0
        }
    }

    private fun sendRewardedAdClosedEvent(isRewarded: Boolean) {
        // A local copy lets the nullable property smart-cast. With no pending request, nothing is
        // sent.
        val pending = pendingRewardData
        if (pending != null) {
            CrashLogger.logMessage("AdsManager-> sendEventRewardedAdClosed rewardedAdType: ${pending.eRewardedAdType} ")
            // The three double-up types all produce OnDoubleUpRewardedAdClosed. Any type not
            // listed produces no event at all.
            when (pending.eRewardedAdType) {
                ERewardedAdType.EXTRA_COINS ->
                    sendAdsEvent(
                        AdsEvent.OnExtraCoinsRewardedAdClosed(
                            isRewarded,
                            pending.rewardAmount,
                        ),
                    )

                ERewardedAdType.BONUS ->
                    sendAdsEvent(
                        AdsEvent.OnBonusRewardedAdClosed(
                            isRewarded,
                            pending.rewardAmount,
                        ),
                    )

                ERewardedAdType.LEVEL_MC_FINISHED_DOUBLE_UP -> {
                    sendAdsEvent(AdsEvent.OnDoubleUpRewardedAdClosed(isRewarded))
                }

                ERewardedAdType.LEVEL_UNLOCKED_DOUBLE_UP -> {
                    sendAdsEvent(AdsEvent.OnDoubleUpRewardedAdClosed(isRewarded))
                }

                ERewardedAdType.LEVEL_FINISHED_DOUBLE_UP -> {
                    sendAdsEvent(AdsEvent.OnDoubleUpRewardedAdClosed(isRewarded))
                }

                ERewardedAdType.SKIP_MC_LEVEL_TIME -> {
                    sendAdsEvent(AdsEvent.OnSkipLevelRewardedAdClosed(isRewarded))
                }

                else -> {}
            }
        }
    }

    private fun handleRewardPlayed() {
        val pending = pendingRewardData
        // Without a pending request, completion grants nothing.
        if (pending != null) {
            // Sound
            soundManager.playSound("reward")

            // Reward counting + analytics
            preferencesManager.incrementRewardedCount()
            analyticsEventsManager.logVideoAdRewarded(pending.rewardedVideoEventType)
            onAdsReset()
            trackRewardCount()
            // Coins added equal the request's rewardAmount; for example 50 adds 50 and logs 50 as
            // earned currency.
            preferencesManager.addCoins(pending.rewardAmount)
            analyticsEventsManager.logEarnVirtualCurrency(
                pending.rewardedVideoCoinsEventType,
                pending.rewardAmount,
            )
        }
    }

    private fun sendAdsEvent(event: AdsEvent) {
        // The block waits until lifecycle reaches CREATED. When lifecycle is null, before init or
        // after releaseAllAds, the safe call skips the block and the event is dropped.
        applicationScope.launch {
            // Emit only once the lifecycle is at least CREATED
            lifecycle?.withStateAtLeast(Lifecycle.State.CREATED) {
                emitSharedFlowAfterDelay(applicationScope, adsEventChannel, event)
            }
        }
    }

    // ---------------------------------
    // Admob Interstitial
    // ---------------------------------
    private fun showAdmobInterstitialAd() {
        CrashLogger.logMessage("AdsManager-> showAdmobInterstitialAd")
        InterstitialAdManager.showAdmobAd(
            activity,
            object : InterstitialAdManager.AdmobShowListener {
                override fun onDismissed() {
                    CrashLogger.logMessage("AdsManager-> showAdmobInterstitialAd: onAdDismissedFullScreenContent")
                    // Starts loading the next AdMob interstitial before the close is handled, so a
                    // later request can find one.
                    loadAdmobInterstitialAd()
                    handleInterstitialClosed()
                }

                override fun onFailedToShow(adError: AdError) {
                    CrashLogger.logMessage("AdsManager-> showAdmobInterstitialAd: onInterstitialFailedToShow")
                    loadAdmobInterstitialAd()
                    // A show failure reloads AdMob and then tries the next provider.
                    handleInterstitialFailure()
                }

                override fun onFailure() {
                    CrashLogger.logMessage("AdsManager-> showAdmobInterstitialAd: onInterstitialAdFailure")
                    // This failure path advances the chain without reloading AdMob.
                    handleInterstitialFailure()
                }
            },
        )
    }

    private fun showAdmobRewardedAd() {
        RewardedAdManager.showAdmobAd(
            activity,
            object : RewardedAdManager.AdmobShowListener {
                override fun onRewardPlayed() {
                    CrashLogger.logMessage("AdsManager-> showAdmobRewardedAd-> onRewardPlayer")
                    // Completion grants the reward; the close callback below reports the outcome
                    // separately.
                    handleRewardPlayed()
                }

                override fun onFailure() {
                    CrashLogger.logMessage("AdsManager-> showAdmobRewardedAd: Failure")
                    tryNextRewardedProvider()
                }

                override fun onRewardedAdClosed(isRewarded: Boolean) {
                    CrashLogger.logMessage("AdsManager-> showAdmobRewardedAd-> onRewardedAdVideoClosed-> isRewarded:$isRewarded")
                    // Reloads before reporting, so the next rewarded request has an AdMob ad
                    // loading.
                    loadAdmobRewardedAd()
                    sendRewardedAdClosedEvent(isRewarded)
                }
            },
        )
    }

    private fun showFacebookInterstitialAd() {
        CrashLogger.logMessage("AdsManager-> showFacebookInterstitialAd")
        val facebookInterstitialAd = InterstitialAdManager.facebookAd
        // Shown only when loaded and not invalidated. Closing is reported through the dismiss
        // listener set up in loadFacebookInterstitialAd.
        if (facebookInterstitialAd != null &&
            facebookInterstitialAd.isAdLoaded &&
            !facebookInterstitialAd.isAdInvalidated
        ) {
            facebookInterstitialAd.show()
        } else {
            // Starts a new load for future requests, then falls through to the next provider for
            // this one.
            loadFacebookInterstitialAd()
            handleInterstitialFailure()
        }
    }

    private fun showFacebookRewardedAd() {
        try {
            val rewardedVideoAd = RewardedAdManager.rewardedVideoAd
            // An ad that is absent or not loaded counts as a failure and advances the chain.
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded) {
                rewardedVideoAd.show()
            } else {
                CrashLogger.logMessage("AdsManager--> showFacebookRewardedAd: Failure")
                tryNextRewardedProvider()
            }
        } catch (e: Exception) {
            // Advance to the next provider if the SDK throws
            tryNextRewardedProvider()
        }
    }

    private fun showIronSourceInterstitialAd() {
        CrashLogger.logMessage("AdsManager-> showIronSourceInterstitialAd")
        // Readiness is checked through the static IronSource API. The close and failure callbacks
        // come through the listener from createIronSourceInterstitialAd.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial()
        } else {
            handleInterstitialFailure()
        }
    }

    private fun showIronSourceRewardedAd() {
        // When no video is available, the chain advances at once instead of waiting for a
        // callback.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo()
        } else {
            CrashLogger.logMessage("AdsManager--> showIronSourceRewardedAd: Failure")
            tryNextRewardedProvider()
        }
    }

    //-----------------------------------------
    // Tracking
    //-----------------------------------------
    private fun trackInterstitialCount() {
        val count = preferencesManager.interstitialCount
        // Logs the running total every time. Milestone events fire at 1 and at multiples of 5 up
        // to 50: counts 1, 5, 10 and so on to 50 give 11 events, while 7 or 55 give none.
        analyticsEventsManager.logInterstitial(count)
        if (count == 1 || count % 5 == 0) {
            if (count <= 50) analyticsEventsManager.logInterstitialNum(count)
        }
    }

    private fun trackRewardCount() {
        val count = preferencesManager.rewardedCount
        // Same milestone rule as for interstitials, applied to the rewarded total.
        analyticsEventsManager.logRewarded(count)
        if (count == 1 || count % 5 == 0) {
            if (count <= 50) analyticsEventsManager.logRewardNum(count)
        }
    }

    /**
     * Read once per provider list, when that list is first filled.
     */
    private fun fetchAdsConfig(): AdsConfig = RemoteConfigHelper.getAdsConfig()

    private fun onAdsReset() {
    }

    /**
     * Declared after the methods but still set during construction, before any method can run. The
     * keys are the providerName values the config has to use.
     */
    private val bannerLoaders: Map<String, () -> Unit> =
        mapOf(
            "admob" to ::initAdmobBannerAd,
            "facebook" to ::initFacebookBannerAds,
            "iron" to ::initIronSourceBannerAd,
        )

    /**
     * Interstitial counterpart of bannerLoaders; it uses the same three keys.
     */
    private val interstitialShowers: Map<String, () -> Unit> =
        mapOf(
            "admob" to ::showAdmobInterstitialAd,
            "facebook" to ::showFacebookInterstitialAd,
            "iron" to ::showIronSourceInterstitialAd,
        )

    /**
     * Rewarded counterpart of bannerLoaders; it uses the same three keys.
     */
    private val rewardedShowers: Map<String, () -> Unit> =
        mapOf(
            "admob" to ::showAdmobRewardedAd,
            "facebook" to ::showFacebookRewardedAd,
            "iron" to ::showIronSourceRewardedAd,
        )

    /**
     * Outcomes sent on adsEventFlow through sendAdsEvent, so they are delivered only once the
     * lifecycle is at least CREATED.
     */
    sealed class AdsEvent {
        object OnInterstitialAdClosed : AdsEvent()

        object OnRewardedAdsExhausted : AdsEvent()

        data class OnExtraCoinsRewardedAdClosed(
            val isRewarded: Boolean,
            val rewardAmount: Int,
        ) : AdsEvent()

        data class OnBonusRewardedAdClosed(
            val isRewarded: Boolean,
            val rewardAmount: Int,
        ) : AdsEvent()

        data class OnSkipLevelRewardedAdClosed(
            val isRewarded: Boolean,
        ) : AdsEvent()

        data class OnDoubleUpRewardedAdClosed(
            val isRewarded: Boolean,
        ) : AdsEvent()
    }

    /**
     * Events on bannerEventFlow. OnBannerHeightMeasured can arrive twice, first with the default
     * size and then with the measured height.
     */
    sealed class BannerEvent {
        data class OnBannerCreated(
            val adView: View,
        ) : BannerEvent()

        data class OnBannerHeightMeasured(
            val bannerHeight: Int,
        ) : BannerEvent()

        object BannerHidden : BannerEvent()

        data class ForceShowBannerContainer(
            val shouldShow: Boolean,
        ) : BannerEvent()
    }
}
