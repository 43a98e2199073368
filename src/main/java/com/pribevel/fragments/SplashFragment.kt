/*
 * Runs the splash screen by collecting navigation events from SplashFragmentViewModel and turning
 * each one into a move to the main or a question screen, or into a blocking alert dialog. The
 * dialog's positive button feeds back into onPositiveResult. Retrying after the no-internet dialog
 * restarts the view model's init flow. The update dialog instead calls rateApp and then closeApp.
 * Before the MC question screen opens, the activity-scoped McGameSessionViewModel prepares the
 * session. Every forward navigation ends by telling MainSharedViewModel that the splash has
 * finished.
 */
package com.pribevel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.pribevel.activities.MainSharedViewModel
import com.pribevel.appcore.AppNavigator
import com.pribevel.databinding.FragmentSplashBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.fragments.levels.McGameSessionViewModel
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.navigateSafe
import com.pribevel.utils.extensions.navigateSafeToDirections
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class SplashFragment : SplashHiltFragment<FragmentSplashBinding>() {
  /*
Show popup if we don't have internet connection on first application launch.
Show popup if app version update is required.
Navigate to the app main screen.
*/

  @Inject
  override lateinit var adsManager: AdsManager

  @Inject
  lateinit var purchaseManager: PurchaseManager
  private val splashViewModel: SplashFragmentViewModel by viewModels()
  /**
   * Activity-scoped, so the same instance outlives this fragment and is shared with other
   * fragments of the activity.
   */
  private val mainSharedViewModel by activityViewModels<MainSharedViewModel>()
  /**
   * Activity-scoped, so the session data loaded here stays in the same instance that later screens
   * in the activity get.
   */
  private val mcGameSessionViewModel: McGameSessionViewModel by activityViewModels()
  override fun initViews() {
    CrashLogger.logMessage("SplashFragment-> afterInit")
  }

  /**
   * The base class calls this inflater to create the FragmentSplashBinding for this screen.
   */
  override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSplashBinding =
    FragmentSplashBinding::inflate

  override val headerItem: HeaderItem get() {
    return HeaderItem.createNoHeader()
  }

  /**
   * Hands the injected purchaseManager to the base class.
   */
  override val premiumManager: PurchaseManager
    get() = purchaseManager

  /**
   * The base handling runs first. Only two dialog types get extra handling here, and any other
   * type is ignored.
   */
  override fun onPositiveResult(dialogType: EAlertDialogType) {
    super.onPositiveResult(dialogType)
    when (dialogType) {
      EAlertDialogType.APP_MUST_UPDATE -> {
        AppNavigator.instance.rateApp(requireContext(), "com.pribevel.emojiquiz2")
        AppNavigator.instance.closeApp(requireActivity())
      }
      EAlertDialogType.SPLASH_NO_INTERNET -> {
        // NoInternet, DownloadFailed and SplashTimeout all show this same dialog, so each of them
        // is retried by restarting the init flow.
        splashViewModel.startInitDataFlow()
      }
      else -> {
      }
    }
  }

  override fun subscribeToViewModel() {
    super.subscribeToViewModel()
    // launchWhenStarted pauses this coroutine while the fragment is below STARTED. This keeps
    // dialogs and navigation from firing while it is stopped.
    lifecycleScope.launchWhenStarted {

      // navigateForward is a suspend call, so the next event is not handled until the current
      // navigation returns. For MC, that return only comes once the session flow completes.
      splashViewModel.navigationFlow.collect { event ->
        when (event) {
          is SplashFragmentViewModel.NavigationEvent.NavigateForward -> {
            navigateForward(event.eNavigateTo, event.args)
          }

          SplashFragmentViewModel.NavigationEvent.NoInternet -> {
            showNoInternetDialog()
          }

          SplashFragmentViewModel.NavigationEvent.AppUpdateRequired -> {
            showAppMustUpdateDialog()
          }

          SplashFragmentViewModel.NavigationEvent.DownloadFailed -> {
            showNoInternetDialog()
          }

          SplashFragmentViewModel.NavigationEvent.SplashTimeout -> {
            showNoInternetDialog()
          }
        }
      }
    }
  }

  /**
   * onSplashFinished runs only after the chosen branch returns. With QUESTION_MC, that means after
   * the whole initGameData flow has been collected.
   */
  private suspend fun navigateForward(navigateTo: NavigationTarget, args: Bundle){
    when (navigateTo) {
      NavigationTarget.MAIN -> {
        navigateToMain()
      }

      NavigationTarget.QUESTION -> {
        navigateToQuestion(args)
      }

      NavigationTarget.QUESTION_FTD -> {
        navigateToQuestionFtd(args)
      }

      NavigationTarget.QUESTION_MC -> {
        initAndNavigateMc(args)
      }
    }
    mainSharedViewModel.onSplashFinished()
  }
  private fun navigateToMain() {
    navigateSafeToDirections(
      currentDestinationId = currentFragmentId,
      directions = SplashFragmentDirections.actionSplashFragmentToMainFragment(),
    )
  }

  private fun navigateToQuestion(bundle: Bundle) {
    navigateSafe(
      currentDestinationId = currentFragmentId,
      actionId = R.id.questionFragment,
      args = bundle,
      navOptions = AppNavigator.instance.buildNavOptions(currentFragmentId)
    )
  }

  private fun navigateToQuestionFtd(bundle: Bundle) {
    navigateSafe(
      currentDestinationId = currentFragmentId,
      actionId = R.id.questionFtdFragment,
      args = bundle,
      navOptions = AppNavigator.instance.buildNavOptions(currentFragmentId)
    )
  }

  /**
   * Reached only from initAndNavigateMc, once the game session reports Idle.
   */
  private fun navigateToQuestionMc(bundle: Bundle){
    navigateSafe(
      currentDestinationId = currentFragmentId,
      actionId = R.id.questionMcFragment,
      args = bundle,
      navOptions = AppNavigator.instance.buildNavOptions(currentFragmentId)
    )
  }

  // Prepares the game session first; opens the MC question screen or falls back to main.
  private suspend fun initAndNavigateMc(bundle: Bundle) {

    // Bundle.getInt returns 0 when the key is missing. A bundle without "topicId" or "levelNum"
    // therefore passes 0 for each.
    val topicId = bundle.getInt("topicId")
    val levelNumber = bundle.getInt("levelNum")

    // Each emitted state triggers one navigation, and collect returns only when the flow
    // completes.
    mcGameSessionViewModel.initGameData(topicId, levelNumber)
      .collect { dataState ->
        when (dataState) {
          // A Failed state sends the player to the main screen instead of the MC question
          // screen.
          McGameSessionViewModel.ViewState.Failed -> {
            navigateToMain()
          }

          // Idle is treated as the ready state that leads to the MC question screen.
          McGameSessionViewModel.ViewState.Idle -> navigateToQuestionMc(bundle)
        }

      }
  }

  /**
   * The dialog cannot be cancelled, so it is left through its positive button. That result reaches
   * onPositiveResult tagged APP_MUST_UPDATE.
   */
  private fun showAppMustUpdateDialog() {
    showAlertDialog(
      message = getString(R.string.app_must_update_dialog_message),
      positiveButton = getString(R.string.app_must_update_dialog_neutral),
      isDialogCancelable = false,
      dialogType = EAlertDialogType.APP_MUST_UPDATE
    )
  }

  /**
   * The dialog cannot be cancelled. Its positive result reaches onPositiveResult tagged
   * SPLASH_NO_INTERNET, which restarts the init flow.
   */
  private fun showNoInternetDialog() {
    showAlertDialog(
      message = getString(R.string.app_need_internet_connection_on_first_launch_dialog_message),
      positiveButton = getString(R.string.app_need_internet_connection_on_first_launch_dialog_neutral),
      isDialogCancelable = false,
      dialogType = EAlertDialogType.SPLASH_NO_INTERNET
    )
  }

  /**
   * Serves as the current destination in every navigateSafe call and in buildNavOptions.
   */
  override val currentFragmentId: Int get() {
    return R.id.splashFragment
  }

  /**
   * Each value maps to one branch of navigateForward. A new value needs a matching branch there,
   * or the exhaustive when will not compile.
   */
  enum class NavigationTarget{
    MAIN, QUESTION, QUESTION_MC, QUESTION_FTD,
  }
}
