/*
 * Shows a statistics list in a RecyclerView that is filled from a view model. initViews builds the
 * adapter before asking the view model to init. subscribeToViewModel then collects the view
 * model's event flow while the view is resumed and hands each AfterInit list to the adapter. The
 * overridden members give the base class its binding inflater, destination id, header, ads manager
 * and purchase manager.
 */
package com.pribevel.fragments.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.StatisticsAdapter
import com.pribevel.databinding.FragmentStatisticsBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.emojiquiz2.R
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class StatisticsFragment :
    StatisticsFragmentBase<FragmentStatisticsBinding>() {
    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStatisticsBinding = FragmentStatisticsBinding::inflate

    override val currentFragmentId: Int = R.id.statisticsFragment

    /**
     * Built again on each read because it calls requireContext, so it must only be read while the
     * fragment is attached.
     */
    override val headerItem: HeaderItem get() {
        val headerComponentsColor = ContextCompat.getColor(requireContext(), R.color.header_components_color)
        return HeaderItem.createSimpleHeaderWithBack(
            title = getString(R.string.statistics),
            titleTextColor = headerComponentsColor
        )
    }

    @Inject
    override lateinit var adsManager: AdsManager

    @Inject
    lateinit var purchaseManager: PurchaseManager

    /**
     * Exposes the injected purchaseManager under the base class's name; reading it before
     * injection throws because the lateinit field is still unset.
     */
    override val premiumManager: PurchaseManager get() = purchaseManager

    /**
     * Nullable so the AfterInit handler skips the list instead of failing if no adapter exists.
     */
    private var adapter: StatisticsAdapter? = null
    private val viewModel: StatisticsViewModel by viewModels()

    private fun setupRecyclerView() {
        adapter = StatisticsAdapter()
        viewBinding.recyclerView.adapter = adapter
        // PREVENT_WHEN_EMPTY holds back restoring the saved scroll position until the adapter has
        // items, so the position is not used up on the empty list shown before submitList.
        viewBinding.recyclerView.adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    override fun initViews() {
        setupRecyclerView()
        viewModel.init()
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        // Collection starts each time the view reaches RESUMED and is cancelled when it drops
        // below that state.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is StatisticsViewModel.UiState.AfterInit -> {
                        adapter?.submitList(event.statistics)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaching lets the RecyclerView release the adapter before the view goes; the adapter
        // field still keeps its reference.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
