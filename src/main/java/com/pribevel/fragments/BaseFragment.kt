/*
 * Base for screens built on view binding. It inflates the binding in onCreateView and drops it in
 * onDestroyView. Once the view exists, it runs initViews, collects three event flows while the
 * view is resumed, and listens for alert dialog results. Ad events pass through fragmentViewModel,
 * which sends back action events that open dialogs. Dialog answers come back through
 * onAlertDialogAction, onAlertDialogNegative or onAlertDialogDismissed. A positive answer can
 * replay the extra-coins ad or start the premium purchase, so watching a video leads to a coin
 * animation, then an offer of another video.
 */
package com.pribevel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.pribevel.activities.BaseActivitySharedViewModel
import com.pribevel.activities.MainSharedViewModel
import com.pribevel.appcore.AnimationEventBus.AnimationEvent
import com.pribevel.appcore.AnimationEventBus
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.dataClasses.RewardVideoData
import com.pribevel.dataClasses.callbacks.AlertDialogCallback
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.enums.ERewardedAdType
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.getNavigationDialogResult
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.premiumItemsText
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.Locale

@Suppress("unused")
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private var _viewBinding: VB? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    protected val binding get() = _viewBinding!!
    protected val viewBinding: VB get() = binding

    /**
     * Scoped to this fragment, while the two below are shared with the hosting activity and its
     * other fragments.
     */
    private val fragmentViewModel: BaseFragmentViewModel by viewModels()
    protected val activitySharedViewModel: BaseActivitySharedViewModel by activityViewModels()
    private val mainSharedViewModel: MainSharedViewModel by activityViewModels()

    /**
     * Called with attachToParent false, because the fragment framework adds the returned root view
     * to the container itself.
     */
    abstract val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
    /**
     * Passed as the origin to navigateSafe and as the key to getNavigationDialogResult, so dialog
     * results reach the screen that opened the dialog.
     */
    abstract val currentFragmentId: Int

    abstract val premiumManager: PurchaseManager
    abstract val adsManager: AdsManager
    abstract val headerItem: HeaderItem

    abstract fun initViews()

    /**
     * ASK_FOR_ANOTHER_REWARDED_AD replays the extra-coins video, and BECOME_PREMIUM starts the
     * purchase with the "after_interstitial" tag. Other types do nothing, so overrides should call
     * super to keep these two.
     */
    open fun onPositiveResult(dialogType: EAlertDialogType) {
        when (dialogType) {
            EAlertDialogType.ASK_FOR_ANOTHER_REWARDED_AD -> loadExtraCoinsVideoAgain(adsManager)
            EAlertDialogType.BECOME_PREMIUM -> premiumManager.purchasePremium(requireActivity(), "after_interstitial")
            else -> {}
        }
    }

    /**
     * A positive answer arrives here first; by default it goes on to onPositiveResult.
     */
    open fun onAlertDialogAction(dialogType: EAlertDialogType) = onPositiveResult(dialogType)

    /**
     * No-op by default, for subclasses that need to react.
     */
    open fun onAlertDialogNegative(dialogType: EAlertDialogType) {}

    open fun onAlertDialogDismissed(dialogType: EAlertDialogType) {}

    /**
     * Both helpers build the same EXTRA_COINS request with 60 and differ only in the third string.
     * The parameter shadows the abstract adsManager property.
     */
    protected fun loadExtraCoinsVideoAgain(adsManager: AdsManager) =
        adsManager.showRewardedAd(RewardVideoData(ERewardedAdType.EXTRA_COINS, 60, "extra_coins_screen_watch_again", "extra_coins_video"))

    protected fun loadExtraCoinsVideo(adsManager: AdsManager) =
        adsManager.showRewardedAd(RewardVideoData(ERewardedAdType.EXTRA_COINS, 60, "extra_coins_screen", "extra_coins_video"))

    protected fun showAlertDialog(
        title: String? = null,
        message: String? = null,
        positiveButton: String? = null,
        negativeButton: String? = null,
        titleImageRes: Int = 0,
        isDialogCancelable: Boolean = true,
        dialogType: EAlertDialogType = EAlertDialogType.NON,
    ) {
        // These keys are what the alert dialog destination receives. The enum can go into the
        // bundle because enums are Serializable.
        val bundle = bundleOf(
            "title" to title,
            "message" to message,
            "positiveButton" to positiveButton,
            "negativeButton" to negativeButton,
            "titleImageRes" to titleImageRes,
            "isDialogCancelable" to isDialogCancelable,
            "dialogType" to dialogType,
        )
        // Opens the shared alert dialog from this screen's destination id.
        navigateSafe(R.id.action_global_alertDialogFragment, currentFragmentId, bundle)
    }

    private fun showAskForAnotherVideoDialog() {
         // Runs in the fragment's lifecycleScope after a 200 ms pause. The 60 is formatted with
         // Locale.ENGLISH, so the number's digits do not depend on the device locale.
         lifecycleScope.launch {
            delay(200)
            val dialogMessage = getString(R.string.ask_for_new_video_ad_dialog_message).format(Locale.ENGLISH, 60)
            val dialogTitle = getString(R.string.ask_for_new_video_ad_dialog_title)
            showAlertDialog(
                dialogTitle,
                dialogMessage,
                getString(R.string.ask_for_new_video_ad_dialog_positive),
                getString(R.string.ask_for_new_video_ad_dialog_negative),
                dialogType = EAlertDialogType.ASK_FOR_ANOTHER_REWARDED_AD
            )
        }
    }

    private fun showPremiumSuggestionDialog(price: String) {
        val title = getString(R.string.premium_suggestion_after_interstitial_dialog_title)
        // The text from premiumItemsText fills the message's format argument.
        val message = getString(R.string.premium_suggestion_after_interstitial_dialog_message, requireContext().premiumItemsText())
        // The positive button shows the price string passed in through the ShowPremiumDialog
        // event.
        val positiveButton = price
        val negativeButton = getString(R.string.premium_suggestion_after_interstitial_dialog_negative)
        showAlertDialog(
            title,
            message,
            positiveButton,
            negativeButton,
            R.drawable.ic_premium_dialog,
            dialogType = EAlertDialogType.BECOME_PREMIUM
        )
    }

    private fun showFailToReloadVideoDialog() {
        val message = getString(R.string.fail_to_reload_video_ad_dialog_message)
        // Only one button is passed, in the positive slot, so a press comes back as POSITIVE.
        // onPositiveResult ignores REWARDED_AD_FAIL_TO_LOAD.
        showAlertDialog(
            getString(R.string.fail_to_reload_video_ad_dialog_title),
            message,
            getString(R.string.fail_to_reload_video_ad_dialog_neutral),
            dialogType = EAlertDialogType.REWARDED_AD_FAIL_TO_LOAD
        )
    }

    protected fun showFreeCoinsDialog() {
        // Formats 60 the same way as the ask-for-another-video message.
        val message = getString(R.string.free_coins_dialog_message).format(Locale.ENGLISH, 60)
        showAlertDialog(
            getString(R.string.free_coins_dialog_title),
            message,
            getString(R.string.free_coins_dialog_neutral),
            dialogType = EAlertDialogType.FREE_COINS
        )
    }

    protected fun toggleLoadingDialog(show: Boolean) {
        if (show) {
            // Opening goes through navigateSafe. Closing depends on the current destination, shown
            // below.
            navigateSafe(R.id.action_global_loadingDialogFragment, currentFragmentId)
        } else {
            // only close the loading dialog when it is the current destination
            if (currentDestinationId == R.id.loadingDialogFragment) {
                // Pops the loading dialog off the back stack, leaving this screen on top.
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Each addRepeatingJob block starts collecting when the view lifecycle reaches RESUMED and is
     * cancelled when it drops below, so dialogs are never opened from a paused screen. Overrides
     * should call super to keep these chains.
     */
    open fun subscribeToViewModel() {
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            // Ad events only notify fragmentViewModel. The dialogs open later, when its actionFlow
            // emits in the next block.
            adsManager.adsEventFlow.collect { event ->
                when (event) {
                    AdsManager.AdsEvent.OnRewardedAdsExhausted -> fragmentViewModel.showFailToReloadVideoDialog()
                    AdsManager.AdsEvent.OnInterstitialAdClosed -> fragmentViewModel.showPremiumDialog()
                    is AdsManager.AdsEvent.OnExtraCoinsRewardedAdClosed ->
                        fragmentViewModel.animateCoins(event.isRewarded, event.rewardAmount)
                    else -> {}
                }
            }
        }
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            // A positive answer to the dialog opened on CoinsAnimated calls
            // loadExtraCoinsVideoAgain, which can repeat the watch, animate and ask cycle.
            fragmentViewModel.actionFlow.collect { event ->
                when (event) {
                    is BaseFragmentViewModel.Event.ShowPremiumDialog -> showPremiumSuggestionDialog(event.price)
                    BaseFragmentViewModel.Event.CoinsAnimated -> showAskForAnotherVideoDialog()
                    BaseFragmentViewModel.Event.ShowFailToReloadVideoDialog -> showFailToReloadVideoDialog()
                }
            }
        }
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            // The event bus is global, so each resumed fragment also handles coin animation,
            // market and screen-block requests.
            AnimationEventBus.getEventFlow().collect { event ->
                when (event) {
                    is AnimationEvent.ShowCoinsAnimation ->
                        activitySharedViewModel.showCoinsAnimation(event.coinsAmount, event.eCountAnimAction)
                    AnimationEvent.OpenMarket -> navigateToMarket()
                    is AnimationEvent.BlockScreen ->
                        activitySharedViewModel.blockScreen(event.shouldBlock)
                }
            }
        }
    }

    /**
     * Goes back as the back key does, through the activity's back callbacks.
     */
    protected fun navigateBack() {
        // Runs the activity's registered back callbacks before default back handling, just like
        // the system back key.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    protected fun navigateToMarket() {
        navigateSafe(R.id.action_global_marketFragment, currentFragmentId)
    }

    /**
     * Is -1 when the controller has no current destination, so the loading-dialog check in
     * toggleLoadingDialog fails and nothing is popped.
     */
    private val currentDestinationId get() = findNavController().currentDestination?.id ?: -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewBinding = viewBindingInflater(inflater, container, false)
        return _viewBinding?.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the shared header shows this screen's headerItem again after
        // returning from another screen.
        activitySharedViewModel.updateHeader(headerItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are set up before subscribing, so flow handlers find them ready.
        initViews()
        subscribeToViewModel()

        CrashLogger.logMessage("${javaClass.simpleName}-> currentFragmentId: ${currentFragmentId}")
        // Listens for AlertDialogCallback results under "alertDialogResult" and sends each action
        // to its matching open hook.
        getNavigationDialogResult<AlertDialogCallback>(currentFragmentId, "alertDialogResult") {
            when (it.callbackAction) {
                AlertDialogCallback.CallbackAction.POSITIVE -> onAlertDialogAction(it.alertDialogType)
                AlertDialogCallback.CallbackAction.NEGATIVE -> onAlertDialogNegative(it.alertDialogType)
                AlertDialogCallback.CallbackAction.DISMISS -> onAlertDialogDismissed(it.alertDialogType)
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view. Later reads of
        // binding throw until the next onCreateView.
        _viewBinding = null
    }
}
