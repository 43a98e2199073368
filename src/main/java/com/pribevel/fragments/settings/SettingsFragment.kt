/*
 * Shows the settings screen as a list of rows and sends each row tap to an action. initViews
 * creates the list adapter with the view model's current rows, then asks the view model to load.
 * Row updates and loading-dialog toggles come back as events that are collected only while the
 * view is resumed. A tap plays a click sound, then either toggles sounds, asks for a reset
 * confirmation, or navigates from this fragment's id.
 */
package com.pribevel.fragments.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.SettingsAdapter
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.databinding.FragmentSettingsBinding
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAlertDialogType
import com.pribevel.enums.ESettingsRowType
import com.pribevel.images.PurchaseManager
import com.pribevel.images.SoundManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.extensions.navigateSafeToDirections
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class SettingsFragment : SettingsFragmentBase<FragmentSettingsBinding>(), SettingsAdapter.Listener {

   @Inject
   lateinit var purchaseManager: PurchaseManager

   @Inject
   lateinit var soundManager: SoundManager

   @Inject
   override lateinit var adsManager: AdsManager
   private val viewModel: SettingsViewModel by viewModels()

   /**
    * Null until setupRecycler runs. Every use goes through a safe call, so events or taps that
    * arrive before setup are ignored.
    */
   private var settingsAdapter: SettingsAdapter? = null

   /**
    * The adapter is created with the view model's current rows before load is called, so the rows
    * load produces have an adapter to go to.
    */
   override fun initViews() {
      setupRecycler()
      viewModel.load()
   }

   override val viewBindingInflater: (
         LayoutInflater,
         ViewGroup?,
         Boolean
   ) -> FragmentSettingsBinding = FragmentSettingsBinding::inflate

   /**
    * The header is built again on each read. It needs requireContext, so it can only be read while
    * the fragment is attached.
    */
   override val headerItem: HeaderItem get() {
      val colorId = ContextCompat.getColor(requireContext(), R.color.header_components_color)
      return HeaderItem.createSimpleHeaderWithBack(getString(R.string.setting), colorId)
   }

   override val premiumManager: PurchaseManager get() = purchaseManager

   /**
    * The base handling runs first. Only the RESET_GAME confirmation adds a game reset here.
    */
   override fun onPositiveResult(dialogType: EAlertDialogType) {
      super.onPositiveResult(dialogType)

      // Handle reset game confirmation
      if (dialogType == EAlertDialogType.RESET_GAME) viewModel.resetGame()
   }

   override fun subscribeToViewModel() {
      super.subscribeToViewModel()
      // Collection starts each time the view lifecycle reaches RESUMED and is cancelled when it
      // drops below that. Events are therefore only applied while the screen is showing.
      viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
         viewModel.observeState().collect { event ->
            when (event) {
               is SettingsViewModel.UiEvent.UpdateRows -> settingsAdapter?.submitList(event.rows)
               is SettingsViewModel.UiEvent.ToggleLoading -> toggleLoadingDialog(event.show)
            }
         }
      }
   }

   private fun setupRecycler() {
      settingsAdapter = SettingsAdapter(viewModel.getRows(), this)
      viewBinding.recyclerView.adapter = settingsAdapter
      // Scroll position is only restored once the adapter has items, so an empty first list does
      // not use up the saved state.
      viewBinding.recyclerView.adapter?.stateRestorationPolicy =
         RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
   }

   private fun navigateToLanguage() {
      val directions = SettingsNavigation.toChangeDbTypeDialog()
      navigateSafeToDirections(directions, R.id.settingsFragment)
   }

   private fun navigateToAbout() {
      val directions = SettingsNavigation.toAboutFragment()
      navigateSafeToDirections(directions, R.id.settingsFragment)
   }

   private fun showResetDialog() {
      showAlertDialog(
            title = getString(R.string.reset_game_dialog_title),
            message = getString(R.string.reset_game_dialog_message),
            positiveButton = getString(R.string.reset_game_dialog_positive),
            negativeButton = getString(R.string.reset_game_dialog_negative),
            dialogType = EAlertDialogType.RESET_GAME
      )
   }

   private fun navigateToStatistics() {
      val directions = SettingsNavigation.toStatisticsFragment()
      navigateSafeToDirections(directions, R.id.settingsFragment)
   }

   override fun onDestroyView() {
      // The adapter is detached before the base teardown, so the RecyclerView no longer holds it
      // after the view is gone.
      viewBinding.recyclerView.adapter = null
      super.onDestroyView()
   }

   override val currentFragmentId: Int = R.id.settingsFragment

   /**
    * The click sound plays for every row type, including types that then do nothing.
    */
   override fun onRowClick(rowType: ESettingsRowType) {

      // Play click sound
      soundManager.playSound("click")
      when (rowType) {
         ESettingsRowType.SOUNDS -> {
            viewModel.apply {
               // onSoundsToggle returns the new state, and that state is pushed straight into the
               // adapter without waiting for a row update event.
               val soundsEnabled = onSoundsToggle()
               settingsAdapter?.setSoundsEnabled(soundsEnabled)
            }
            // Refresh the adapter to show updated sound state
         }

         ESettingsRowType.RESET_GAME -> {
            showResetDialog()
         }

         ESettingsRowType.STATISTICS -> navigateToStatistics()
         ESettingsRowType.CHANGE_LANGUAGE -> navigateToLanguage()
         ESettingsRowType.ABOUT -> navigateToAbout()

         // Both CHANGE_LANGUAGE and CHANGE_DB_TYPE open the same change-db-type dialog. Row types
         // not listed do nothing.
         ESettingsRowType.CHANGE_DB_TYPE -> navigateToLanguage()
         else -> {}
      }
   }
}
