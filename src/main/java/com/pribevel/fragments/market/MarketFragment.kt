/*
 * Shows the market screen: it sets up a MarketAdapter on a RecyclerView, asks the view model for
 * the first items, and fills the adapter when the view model emits AfterInit. Row taps come back
 * through MarketAdapter.Callback and lead to purchases, store pages, social pages and rewarded
 * ads. Purchase events are collected to mark premium rows or animate coins. Social rewards take
 * two steps: a tap passes the opener's result to a view model claim method, and onResume later
 * reads the view model's rewarded flags to mark the row and animate coins.
 */
package com.pribevel.fragments.market

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.MarketAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.databinding.FragmentMarketBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.dataClasses.RewardVideoData
import com.pribevel.db.models.GameModel
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ECountAnimAction
import com.pribevel.enums.EMarketNormalRowType
import com.pribevel.enums.ERewardedAdType
import com.pribevel.enums.ESocialNetwork
import com.pribevel.images.AnalyticsLogger
import com.pribevel.images.PurchaseManager
import com.pribevel.images.SoundManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class MarketFragment : MarketFragmentHiltBase<FragmentMarketBinding>(), MarketAdapter.Callback {

    override val currentFragmentId = R.id.marketFragment
    @Inject override lateinit var adsManager: AdsManager
    /**
     * Stays null until setupAdapter runs from initViews. Every use goes through ?., so callbacks
     * or events that arrive earlier do nothing.
     */
    private var adapter: MarketAdapter? = null
    private val viewModel: MarketFragmentViewModel by viewModels()
    @Inject lateinit var purchaseManager: PurchaseManager
    @Inject lateinit var soundManager: SoundManager
    @Inject lateinit var analyticsEventsManager: AnalyticsLogger
    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMarketBinding = FragmentMarketBinding::inflate

    /**
     * Built again on every read from the current context, so requireContext throws if this is read
     * while the fragment is detached.
     */
    override val headerItem: HeaderItem get() {
        val headerColor = ContextCompat.getColor(requireContext(), R.color.header_components_color)
        val headerTitle = requireContext().getString(R.string.market)

        return HeaderItem.createMarketHeader(headerTitle, headerColor)
    }

    /**
     * Gives the base class the same injected purchaseManager instance, so both work through one
     * manager.
     */
    override val premiumManager: PurchaseManager get() = purchaseManager

    /**
     * setupAdapter runs before the load starts, so an AfterInit event finds a real adapter instead
     * of being dropped by the null-safe call.
     */
    override fun initViews() {
        setupAdapter()

        viewModel.loadInitialMarketItems()
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        // set data and new items
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            // Only AfterInit is handled; any other state emitted on this flow is ignored.
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is MarketFragmentViewModel.MarketState.AfterInit -> adapter?.setData(event.market)
                }
            }
        }

        // react to purchase events
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            // PremiumPurchased updates premium rows and animates coins only when its rewardAmount
            // is positive. CoinsPurchased only animates, and all other events are ignored.
            purchaseManager.purchaseEventFlow.collect { event ->
                when (event) {
                    is PurchaseManager.PurchaseEvent.PremiumPurchased -> refreshAdapterAndAnimate(event.rewardAmount)
                    is PurchaseManager.PurchaseEvent.CoinsPurchased -> animateCoinIncrease(event.rewardAmount)
                    else -> Unit
                }
            }
        }
    }

    override fun onPurchaseClick() {
        val act = requireActivity()
        purchaseManager.purchasePremium(act, "market")
    }

    /**
     * An installed game is launched directly. Otherwise the same package name goes to rateApp,
     * which opens its store listing.
     */
    override fun onOpenGame(packageName: String) {
        if (AppUtils.isAppInstalled(requireContext(), packageName)) {
            val activity = requireActivity()
            AppNavigator.openAppByPackage(activity, packageName)
        } else {
            val activity = requireActivity()
            AppNavigator.rateApp(activity, packageName)
        }
    }

    override fun onClaimGame(gameModel: GameModel) {
        viewModel.onOurGameClaimed(gameModel)
        // The animation amount comes from the model itself, so it matches whatever reward the
        // claimed game carries.
        activitySharedViewModel.showCoinsAnimation(gameModel.rewardAmount, ECountAnimAction.INCREASE)
    }

    /**
     * Turning premium on disables ads and refreshes rows with a reward of 0, so no coin animation
     * plays. Turning it off re-enables ads but does not undo the rows that markPremium changed.
     */
    override fun onPremiumToggled(isPremium: Boolean) {
        viewModel.setPromoEnabled(isPremium)
        if (isPremium) {
            adsManager.disableAds()
            refreshAdapterAndAnimate(0)
            Toast.makeText(context, "Boom - you are premium!", Toast.LENGTH_LONG).show()
        } else {
            adsManager.enableAds()
            Toast.makeText(context, "Sorry! you are no longer a premium user!", Toast.LENGTH_LONG).show()
        }
    }

    override fun onProductPurchase(productId: String) {
        val activity = requireActivity()
        purchaseManager.purchaseProduct(activity, productId)
    }

    override fun onRateUsClick() {
        // mark rated us
        viewModel.markRatedUs()
        // open store rating screen
        val context = requireContext()
        // This is the package whose store page opens. The rate-us row is removed after the store
        // opens, whether or not the user actually rates.
        val appPackage = "com.pribevel.emojiquiz2"
        AppNavigator.rateApp(context, appPackage)

        // remove play store view from adapter
        adapter?.removeRateUsRow()
    }

    /**
     * The reward checks form an else-if chain, so at most one reward shows per resume, in the
     * order Facebook, Instagram, TikTok, WhatsApp. Each one animates a fixed 500 coins rather than
     * an amount read from the view model.
     */
    override fun onResume() {
        super.onResume()

        // check if user is coming back from liking us on Facebook
        if (viewModel.facebookLikeRewarded) {
            soundManager.playSound("reward")
            // award user
            adapter?.markRowRewarded(EMarketNormalRowType.FACEBOOK)

            // show award animation
            activitySharedViewModel.showCoinsAnimation(500, ECountAnimAction.INCREASE)
        } else if (viewModel.followIgRewarded) {
            soundManager.playSound("reward")
            // award user
            adapter?.markRowRewarded(EMarketNormalRowType.INSTAGRAM)

            // show award animation
            activitySharedViewModel.showCoinsAnimation(500, ECountAnimAction.INCREASE)
        } else if (viewModel.tiktokFollowRewarded) {
            soundManager.playSound("reward")
            // award user
            adapter?.markRowRewarded(EMarketNormalRowType.TIKTOK)

            // show award animation
            activitySharedViewModel.showCoinsAnimation(500, ECountAnimAction.INCREASE)
        } else if (viewModel.whatsappShareRewarded) {
            // This is the last branch. After the chain, resetRewardFlags runs on every resume
            // whether or not a reward was shown. markInstalledGames then re-checks installed
            // packages, so game rows reflect installs made while the user was away.
            soundManager.playSound("reward")
            // award user
            adapter?.markRowRewarded(EMarketNormalRowType.WHATSAPP)

            // show award animation
            activitySharedViewModel.showCoinsAnimation(500, ECountAnimAction.INCREASE)
        }
        // reset rewards
        viewModel.resetRewardFlags()

        // mark installed games
        adapter?.markInstalledGames(requireContext(), analyticsEventsManager)
    }

    /**
     * Each social branch acts only if its app is installed; for TikTok, TikTok Lite also counts.
     * If the app is missing, the tap does nothing and shows no message. The value the AppNavigator
     * opener returns goes straight to the view model's claim method, and the visible reward waits
     * for onResume. Any row type not listed falls through to else and returns.
     */
    override fun onNormalRowClick(normalRowType: EMarketNormalRowType) {
        // determine which row was tapped
        when (normalRowType) {
            EMarketNormalRowType.FACEBOOK -> {
                // check if facebook app installed
                if (AppUtils.isAppInstalled(context, ESocialNetwork.FACEBOOK.packageName)) {
                    // open facebook page
                    val activity = requireActivity()
                    val fbPageId = viewModel.fbPageId
                    val facebookLikeRewarded = AppNavigator.openFacebookPage(activity, fbPageId)

                    // check if user awarded for liking our page
                    viewModel.claimFacebookLikeReward(facebookLikeRewarded)
                }
            }

            EMarketNormalRowType.INSTAGRAM -> {
                // check if instagram app installed
                if (AppUtils.isAppInstalled(context, ESocialNetwork.INSTAGRAM.packageName)) {
                    // open instagram page
                    val activity = requireActivity()
                    val igUsername = viewModel.igUsername
                    val igFollowRewarded = AppNavigator.openInstagramPage(activity, igUsername)

                    // check if user awarded for following our page
                    viewModel.claimIgFollowReward(igFollowRewarded)
                }
            }

            EMarketNormalRowType.TIKTOK -> {
                // check if tiktok app installed or tiktok lite
                if (AppUtils.isAppInstalled(context, ESocialNetwork.TIKTOK.packageName) || AppUtils.isAppInstalled(context, ESocialNetwork.TIKTOK_LITE.packageName)) {
                    // open tiktok page
                    val activity = requireActivity()
                    val tiktokUsername = viewModel.tiktokUsername
                    val tiktokRewarded = AppNavigator.openTiktokPage(activity, tiktokUsername)

                    // check if user awarded for following our page
                    viewModel.claimTiktokFollowReward(tiktokRewarded)
                }
            }

            EMarketNormalRowType.WHATSAPP -> {
                // check if whatsapp app installed
                if (AppUtils.isAppInstalled(context, ESocialNetwork.WHATSAPP.packageName)) {
                    // open whatsapp share
                    val activity = requireActivity()
                    val whatsappShareRewarded = AppNavigator.shareOnWhatsapp(activity)

                    // check if user awarded for sharing on whatsapp
                    viewModel.claimWhatsappShareReward(whatsappShareRewarded)
                }
            }

            EMarketNormalRowType.REWARDED_VIDEO -> {
                // show rewarded ad
                val pointsToAdd = 60
                val rewardVideoData = RewardVideoData(
                    eRewardedAdType = ERewardedAdType.EXTRA_COINS,
                    rewardAmount = pointsToAdd,
                    rewardedVideoEventType = "extra_coins_market",
                    rewardedVideoCoinsEventType = "question_solved"
                )
                // show ad to reward user
                adsManager.showRewardedAd(rewardVideoData)
            }

            else -> return
        }
    }

    private fun animateCoinIncrease(rewardAmount: Int) {
        activitySharedViewModel.showCoinsAnimation(rewardAmount, ECountAnimAction.INCREASE)
    }

    /**
     * markPremium runs on every call, but the animation runs only for rewardAmount > 0. For
     * example, onPremiumToggled passes 0 and so refreshes rows silently.
     */
    private fun refreshAdapterAndAnimate(rewardAmount: Int) {
        // refresh adapter rows for premium state
        adapter?.markPremium()

        if (rewardAmount > 0) {
            activitySharedViewModel.showCoinsAnimation(rewardAmount, ECountAnimAction.INCREASE)
        }
    }

    private fun setupAdapter() {
        adapter = MarketAdapter(this)
        viewBinding.recyclerView.adapter = adapter
        // With PREVENT_WHEN_EMPTY, RecyclerView holds back a saved scroll position until the
        // adapter has items. A position saved before recreation is therefore applied after setData
        // fills the list, instead of being spent on the empty list.
        viewBinding.recyclerView.adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun onDestroyView() {
        // Detaches the adapter so the destroyed view no longer holds it. This runs before
        // super.onDestroyView because the binding is still read here. The adapter field itself is
        // kept until the next setupAdapter replaces it.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
