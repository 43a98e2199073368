/*
 * Shows the list of selectable database types and passes the user's picks and confirm taps to
 * ChooseDbTypeFragmentViewModel. The adapter is created before the view model's init runs, so it
 * exists when the asynchronously loaded list arrives as a DbTypesLoaded event. The fragment then
 * acts on the view model's events. NavigateBack returns to the splash screen. UpdateLanguage tears
 * down ads, applies the new locale and restarts the activity.
 */
package com.pribevel.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.SelectableDbTypeAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.appcore.LocaleHelper
import com.pribevel.databinding.FragmentChooseDbTypeBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EDbType
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.FlavorConsts
import com.pribevel.utils.extensions.navigateSafeToDirections
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class ChooseDbTypeFragment : ChooseDbTypeHiltFragment<FragmentChooseDbTypeBinding>(), SelectableDbTypeAdapter.DbTypeSelectListener {
    @Inject
    lateinit var purchaseManager: PurchaseManager
    private var adapter: SelectableDbTypeAdapter? = null
    /**
     * Held as a Lazy; reading value creates the fragment-scoped view model on first access and
     * returns the same instance afterwards.
     */
    private val viewModelDelegate =
        viewModels<ChooseDbTypeFragmentViewModel>()
    @Inject
    override lateinit var adsManager: AdsManager

    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChooseDbTypeBinding
        get() = FragmentChooseDbTypeBinding::inflate

    /**
     * Rebuilt on each read: the title comes from the flavor's category string and the color from
     * resources, so it needs an attached context.
     */
    override val headerItem: HeaderItem get() {
        return HeaderItem.createDbTypeHeader(getString(FlavorConsts.DB_TYPE_CATEGORY.chooseRes), ContextCompat.getColor(requireContext(), R.color.header_components_color))
    }

    /**
     * Hands the injected purchase manager to the base class under its expected name.
     */
    override val premiumManager: PurchaseManager get() {
        return purchaseManager
    }

    override fun initViews() {
        setUpRecyclerView()
        viewModelDelegate.value.init()
        viewBinding.confirmButton.setOnClickListener(::onConfirmClick)
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        // Collection is cancelled whenever the view lifecycle drops below RESUMED and starts again
        // when it returns, so events are handled only while the screen is in the foreground.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModelDelegate.value.events.collect { event ->
                when (event) {
                    is ChooseDbTypeFragmentViewModel.UiEvent.DbTypesLoaded -> {
                        // The current code is passed along so the adapter can mark the row that is
                        // selected at load time.
                        adapter?.setItems(event.dbTypes, event.currentDbTypeCode)
                    }
                    ChooseDbTypeFragmentViewModel.UiEvent.NavigateBack -> {
                        navigateSafeToDirections(ChooseDbTypeFragmentDirections.toSplashFragment(), currentFragmentId)
                    }
                    is ChooseDbTypeFragmentViewModel.UiEvent.UpdateLanguage -> {
                        // The activity is about to be recreated, so ads are destroyed first. The
                        // locale is then set before the restart so that the new activity picks it
                        // up.
                        adsManager.destroy()
                        LocaleHelper.applyLanguage(requireContext(), event.languageCode)
                        AppNavigator.restartActivity(requireActivity())
                    }
                }
            }
        }
    }

    /**
     * Only records the choice in the view model. Nothing is saved until the confirm button is
     * pressed.
     */
    override fun onDbTypeSelected(eDbType: EDbType) {
        viewModelDelegate.value.selectDbType(eDbType)
    }

    private fun onConfirmClick(view: View) {
        viewModelDelegate.value.onConfirm()
    }

    override val currentFragmentId: Int get() {
        return R.id.chooseDbTypeFragment
    }

    private fun setUpRecyclerView() {
        // The fragment is passed as the selection listener, so row taps come back through
        // onDbTypeSelected.
        adapter = SelectableDbTypeAdapter(this).apply {
            viewBinding.recyclerView.adapter = this
            // The items arrive later from a background load. With this policy, RecyclerView waits
            // until the list is non-empty before restoring saved scroll state.
            viewBinding.recyclerView.adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }
}
