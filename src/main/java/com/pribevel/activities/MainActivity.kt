/*
 * Hosts the app's navigation graph and the banner ad strip, and turns view-model events into
 * navigation, dialogs, ads and locale changes. Three coroutines collect separate flows: startup
 * and navigation events from MainActivityViewModel, game-progress events from MainSharedViewModel,
 * and banner events from AdsManager. Progress events become EventDialogData handed back to the
 * view model, and each dialog's result is read back from the back stack entry's SavedStateHandle
 * when that screen resumes. Banner visibility depends both on the current destination and on
 * AdFrequencyManager.canShowAd().
 */
package com.pribevel.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import com.pribevel.appcore.AppNavigator
import com.pribevel.appcore.LocaleHelper
import com.pribevel.appcore.RemoteConfigHelper
import com.pribevel.customViews.CustomHeaderView
import com.pribevel.databinding.ActivityMainBinding
import com.pribevel.dataClasses.EventDialogData
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EEventDialogType
import com.pribevel.images.AdFrequencyManager
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.managers.adsManager.BannerAdManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.navigateSafely
import com.pribevel.utils.extensions.unlockedLevelsMessage
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MainActivity : MainActivityHiltBase<ActivityMainBinding>() {

    private val mainViewModel: MainActivityViewModel by viewModels()
    private val mainSharedViewModel: MainSharedViewModel by viewModels()

    /**
     * These three lateinit managers must be assigned before setupObservers or onResume touches
     * them, otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var adsManager: AdsManager
    lateinit var purchaseManager: PurchaseManager
    lateinit var actionManager: AdFrequencyManager

    override val bindingInflater: (LayoutInflater) -> ActivityMainBinding = ActivityMainBinding::inflate

    /**
     * Both getters read binding on every call, so they are only valid after the base class has
     * inflated the layout.
     */
    override val navHostId: Int get() = binding.navHostFragment.id

    override val headerView: CustomHeaderView get() = binding.headerView

    override fun initViews() {
        // Reserves the banner's expected height before any ad view arrives; OnBannerHeightMeasured
        // later overwrites it with the measured value.
        binding.container.layoutParams.height = BannerAdManager
            .getAdSize(this)
            .getHeightInPixels(this)
    }

    override fun readArguments(bundle: Bundle) {}

    override fun setupObservers() {
        lifecycleScope.launch {
            // Collected while the activity is at least CREATED, so startup and navigation events
            // are still handled when the activity is stopped; the other two collectors run only
            // while RESUMED and restart on every resume.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.eventFlow.collect { event ->
                    when (event) {
                        MainActivityViewModel.UiEvent.DailyRewardGranted -> navigateSafely(
                            this@MainActivity, R.id.nav_host_fragment,
                            R.id.action_global_welcomeDialogFragment, currentDestinationId
                        )

                        is MainActivityViewModel.UiEvent.NavigateToStartDestination -> {
                            setNavStartDestination(event.eStartDestination)
                        }

                        is MainActivityViewModel.UiEvent.UpdateLanguage -> {
                            // The ads are destroyed before the locale is applied and the activity
                            // restarted.
                            adsManager.destroy()
                            LocaleHelper.instance.applyLanguage(this@MainActivity, event.languageCode)
                            AppNavigator.instance.restartActivity(this@MainActivity)
                        }

                        is MainActivityViewModel.UiEvent.ShowEventDialog -> showEventDialog(event.eventDialogData)
                        // When the view model has no dialog to show, an interstitial is offered
                        // instead.
                        MainActivityViewModel.UiEvent.NoEventDialog -> adsManager.showInterstitialAd()

                        is MainActivityViewModel.UiEvent.NavigateToUrlAndCloseApp -> {
                            // Finishes first, then opens the URL with this activity as the
                            // context.
                            finish()
                            AppNavigator.instance.openUrl(this@MainActivity, event.url)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                mainSharedViewModel.eventFlow.collect { event ->
                    when (event) {
                        is MainSharedViewModel.SharedEvent.LevelFinished -> showLevelFinishedDialog(event.level)
                        is MainSharedViewModel.SharedEvent.TopicFinished -> showTopicFinishedDialog(event.topicName)
                        is MainSharedViewModel.SharedEvent.EmptyEvent -> onEmptyEvent()

                        is MainSharedViewModel.SharedEvent.LevelsUnlocked -> showLevelUnlockedDialog(event.levels)
                        is MainSharedViewModel.SharedEvent.TopicUnlocked -> showTopicUnlockedDialog(event.topicName)

                        is MainSharedViewModel.SharedEvent.EventDialogsToggle -> mainViewModel.showEventDialogs(event.shouldAvoidInterstitial)
                        MainSharedViewModel.SharedEvent.GrantDailyReward -> mainViewModel.grantDailyReward()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Runs only while RESUMED, so the banner view may be emitted again after a pause;
                // addViewToContainer copes with a view that is already attached.
                adsManager.bannerEventFlow.collect { event ->
                    when (event) {
                        is AdsManager.BannerEvent.OnBannerCreated -> {
                            addViewToContainer(event.adView)
                        }

                        is AdsManager.BannerEvent.OnBannerHeightMeasured -> {
                            setContainerHeight(event.bannerHeight)
                        }

                        is AdsManager.BannerEvent.ForceShowBannerContainer -> {
                            setContainerVisible(
                                shouldShow = event.shouldShow
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Billing results are consumed here and never reach the superclass; any other request code
        // falls through.
        if (purchaseManager.billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            return  // handled by billing processor
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called once per activity instance, after super.onCreate, so the base class setup has run
        // before startup checks can emit events.
        mainViewModel.checkStartup()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        CrashLogger.logMessage("MainActivity-> onNewIntent")
        mainViewModel.handleIntent(intent)
    }

    /**
     * Runs on every resume, so remote-config defaults, ads setup and core data loading repeat each
     * time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val remoteConfig = RemoteConfigHelper.instance
        remoteConfig.initDefaults()
        adsManager.init(this, lifecycle)
        mainViewModel.initCoreData()

        CrashLogger.logMessage(
            MainActivity::class.java.simpleName + "-> " +
                    "RemoteConfigCheck: RATING_DIALOG_QUESTION_KEY: " +
                    remoteConfig.getRatingDialogQuestion()
        )

    }

    private fun setNavStartDestination(startDestination: MainActivityViewModel.StartDestination) {
        val navController = navHostFragment.navController
        // A fresh graph is inflated so that its start destination can be changed before it is
        // assigned to the controller.
        val graph = navController.navInflater.inflate(R.navigation.nav_main)

        when (startDestination) {
            MainActivityViewModel.StartDestination.SPLASH -> {
                graph.setStartDestination(R.id.splashFragment)
                navController.graph = graph
            }

            MainActivityViewModel.StartDestination.CHOOSE_DB_TYPE -> {
                graph.setStartDestination(R.id.chooseDbTypeFragment)
                navController.graph = graph
            }

            else -> {}
        }

        // Hides the banner on the splash and database-choice screens. For example, destination
        // splashFragment with canShowAd() true gives isBannerDestination false, so the container
        // becomes GONE.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            setContainerVisible(
                shouldShow = actionManager.canShowAd(),
                isBannerDestination = destination.id != R.id.chooseDbTypeFragment && destination.id != R.id.splashFragment
            )
        }
    }

    private fun addViewToContainer(view: View) {
        // A View can have only one parent, and Android throws IllegalStateException if it is added
        // while still attached, so it is detached first. This lets the same ad view be re-added
        // when the banner collector restarts.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        binding.container.addView(view)
    }

    private fun setContainerHeight(height: Int) {
        binding.container.layoutParams.height = height
        // Changing layoutParams in place does not trigger a new layout pass, so one is requested
        // explicitly.
        binding.container.requestLayout()
    }

    //----------------------------CONTROLS THE BANNER VISIBILITY---------------------
    fun setContainerVisible(shouldShow: Boolean, isBannerDestination: Boolean = true) {
        binding.container.visibility = if (shouldShow && isBannerDestination) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // ----- UI COMPONENTS -----
    private fun showEventDialog(data: EventDialogData) {
        val navController = findNavController(R.id.nav_host_fragment)
        // The result is read from the entry that is current before the dialog opens, i.e. the
        // screen the dialog returns to.
        val backStackEntry = navController.getBackStackEntry(currentDestinationId)
        val key = "shouldAvoidInterstitial"

        val resultObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Fires each time that entry resumes. The value is removed once read, so a later
                // resume does not replay the same result and re-trigger the dialog chain.
                if (backStackEntry.savedStateHandle.contains(key)) {
                    val result = backStackEntry.savedStateHandle.get<Boolean>(key)
                    backStackEntry.savedStateHandle.remove<Boolean>(key)
                    // A stored null is removed but otherwise ignored.
                    if (result != null) {
                        mainViewModel.showEventDialogs(result)
                    }
                }
            }
        }

        backStackEntry.lifecycle.addObserver(resultObserver)
        // stop listening for the dialog result once the activity is destroyed
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Without this removal, the observer would stay on the back stack entry's
                // lifecycle after the activity is gone.
                backStackEntry.lifecycle.removeObserver(resultObserver)
            }
        })

        // The observer is registered before navigating, so it is already attached when the dialog
        // closes and the entry resumes.
        navigateSafely(
            this,
            R.id.nav_host_fragment,
            R.id.action_global_eventDialogFragment,
            currentDestinationId,
            bundleOf("eventDialogData" to data)
        )
    }

    /**
     * This and the next three builders only assemble EventDialogData with zero reward and a dark
     * gray background; they hand it to the view model instead of navigating directly.
     */
    private fun showLevelFinishedDialog(levelNum: Int) {
        val data = EventDialogData(
            eventDialogType = EEventDialogType.LEVEL_FINISH,
            title = getString(R.string.level_unlocked_dialog_title),
            subTitle = getString(R.string.level_finished_dialog_message, levelNum),
            backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.dark_gray),
            rewardAmount = 0
        )
        mainViewModel.addEventDialog(data)
    }

    private fun showLevelUnlockedDialog(levels: List<Int>) {
        // The subtitle text is built from the whole list of unlocked level numbers.
        val data = EventDialogData(
            eventDialogType = EEventDialogType.LEVEL_UNLOCK,
            title = getString(R.string.level_unlocked_dialog_title),
            subTitle = levels.unlockedLevelsMessage(this@MainActivity),
            backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.dark_gray),
            rewardAmount = 0
        )
        mainViewModel.addEventDialog(data)
    }

    private fun showTopicFinishedDialog(topicName: String) {
        val data = EventDialogData(
            eventDialogType = EEventDialogType.TOPIC_FINISH,
            title = getString(R.string.topic_finished_dialog_title),
            subTitle = getString(R.string.topic_finished_dialog_message, topicName),
            backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.dark_gray),
            rewardAmount = 0
        )
        mainViewModel.addEventDialog(data)
    }

    private fun showTopicUnlockedDialog(topicName: String) {
        val data = EventDialogData(
            eventDialogType = EEventDialogType.TOPIC_UNLOCK,
            title = getString(R.string.topic_unlocked_dialog_title),
            subTitle = getString(R.string.topic_unlocked_dialog_message, topicName),
            backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.dark_gray),
            rewardAmount = 0
        )
        mainViewModel.addEventDialog(data)
    }

    /**
     * EmptyEvent is collected but deliberately has no effect.
     */
    private fun onEmptyEvent() {
        // Do nothing
    }
}
