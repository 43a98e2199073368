/*
 * Dialog that lists the supported database types as rows and switches the app to the one the user
 * taps. setupUi builds the adapter, reserves height for every row and asks the view model to load.
 * subscribeToViewModel reacts to the view model's states: AfterInit fills the list, and
 * UpdateLanguage tears down ads, applies the new language and closes the app. Row taps return
 * through onDbTypeClick to selectDbType.
 */
package com.pribevel.dialogs.dbType

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.DbTypeAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.appcore.LocaleHelper
import com.pribevel.databinding.DialogFragmentChangeDbTypeBinding
import com.pribevel.dialogs.dbType.ChangeDbTypeDialogViewModel.ViewState.AfterInit
import com.pribevel.dialogs.dbType.ChangeDbTypeDialogViewModel.ViewState.UpdateLanguage
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EDbType
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.AppConstants
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import javax.inject.Inject

@AndroidEntryPoint
class ChangeDbTypeDialogFragment : ChangeDbTypeHiltDialogFragment<DialogFragmentChangeDbTypeBinding>(),
    DbTypeAdapter.DbTypeClickListener {

    @Inject
    lateinit var adsManager: AdsManager

    private var adapter: DbTypeAdapter? = null
    private val viewModel by viewModels<ChangeDbTypeDialogViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentChangeDbTypeBinding =
        DialogFragmentChangeDbTypeBinding::inflate

    /**
     * Left empty: this dialog reads no arguments.
     */
    override fun readArguments(bundle: Bundle) {

    }

    /**
     * Left empty, so this fragment adds no back-press handling of its own.
     */
    override fun onBackPressed() {

    }

    override fun setupUi() {
        // The adapter is created before loading starts, because AfterInit reaches it through
        // adapter?. and would be dropped if it were still null.
        setupRecyclerView()

        val itemHeight = resources.getDimensionPixelSize(R.dimen.db_type_item_height)
        // The minimum height is one item height per supported type, so 4 types at 72 px give 288
        // px.
        binding.root.setMinHeight(itemHeight * AppConstants.supportedDbTypes.size)

        viewModel.loadDbTypes()
    }

    override fun subscribeToViewModel() {
        // Collection runs only while the view is resumed and restarts on each resume. Each state
        // from the channel-backed flow is delivered to one collector only.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModel.stateFlow.collect { state ->
                when (state) {
                    is AfterInit -> {
                        adapter?.updateItems(state.dbTypes)
                    }
                    is UpdateLanguage -> {
                        // Ads are destroyed before the locale changes and the app is closed.
                        adsManager.destroy()
                        LocaleHelper.applyLanguage(requireContext(), state.languageCode)
                        AppNavigator.closeApp(requireActivity())
                    }
                }
            }
        }
    }


    override fun onDbTypeClick(eDbType: EDbType) {
        viewModel.selectDbType(eDbType)
    }

    private fun setupRecyclerView() {
        adapter = DbTypeAdapter(this)

        binding.recyclerView.adapter = adapter
        // PREVENT_WHEN_EMPTY holds back restoring the scroll position until the adapter has items.
        binding.recyclerView.adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }
}
