/*
 * Shows the About screen as a RecyclerView list and turns row taps into actions. initViews creates
 * the adapter first and then asks AboutViewModel to build the rows, passing it a formatted version
 * string. subscribeToViewModel collects the view model's events only while the view is RESUMED. It
 * fills the adapter when AfterInit arrives and later patches the token row when
 * UpdateFirebaseToken arrives. Taps on the privacy policy, token and write-us rows open the
 * policy, share the token or open a support email; the first and last are skipped under Firebase
 * Test Lab.
 */
package com.pribevel.fragments.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.recyclerview.widget.RecyclerView
import com.pribevel.adapters.AboutAdapter
import com.pribevel.appcore.AppNavigator
import com.pribevel.databinding.FragmentAboutBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.emojiquiz2.BuildConfig
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.EAboutRowType
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.utils.DeviceUtils
import com.pribevel.utils.shareText
import javax.inject.Inject
import kotlinx.coroutines.flow.collect

class AboutFragment : AboutFragmentBase<FragmentAboutBinding>(), AboutAdapter.Listener {
    override val currentFragmentId: Int
        get() = R.id.aboutFragment

    @Inject
    lateinit var purchaseManager: PurchaseManager
    override val premiumManager: PurchaseManager
        get() = purchaseManager

    @Inject
    lateinit var utils: DeviceUtils

    @Inject
    override lateinit var adsManager: AdsManager
    private val viewModel: AboutViewModel by viewModels()
    /**
     * Nullable because it only exists after setupRecyclerView; the event handlers call it with ?.
     * so an event arriving while it is null is dropped.
     */
    private var adapter: AboutAdapter? = null

    private fun setupRecyclerView() {
        adapter = AboutAdapter(this).also {
            binding.recyclerView.adapter = it
            // Items arrive later through an event, so the saved scroll position is restored only
            // once the adapter holds items, not while it is still empty.
            binding.recyclerView.adapter?.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    private fun shareFirebaseToken() {
        shareText(context, viewModel.firebaseToken)
    }

    private fun openPrivacyPolicy() {
        // Under Firebase Test Lab no browser is opened, so automated runs do not leave the app.
        if (!utils.isFirebaseTestLab()) {
            AppNavigator.openPrivacyPolicy(requireContext(), viewModel.privacyPolicyUrl)
        }
    }

    private fun openWriteUs() {
        if (!utils.isFirebaseTestLab()) {
            utils.openSupportEmail()
        }
    }

    override fun initViews() {
        // Must run before loadAboutItems so the adapter already exists when the AfterInit event is
        // collected.
        setupRecyclerView()
        val versionName = BuildConfig.VERSION_NAME
        val version = getString(R.string.version, versionName, BuildConfig.VERSION_CODE)
        viewModel.loadAboutItems(version)
    }

    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutBinding
        get() = FragmentAboutBinding::inflate

    override fun onRowClick(rowType: EAboutRowType) {
        // APP_VERSION and CREDIT rows, and any other type, fall into else and do nothing here.
        when (rowType) {
            EAboutRowType.PRIVACY_POLICY -> openPrivacyPolicy()
            EAboutRowType.FIREBASE_TOKEN -> shareFirebaseToken()
            EAboutRowType.WRITE_US -> openWriteUs()
            else -> {}
        }
    }

    override val headerItem: HeaderItem get() {
        val backgroundColor = ContextCompat.getColor(requireContext(), R.color.header_components_color)
        return HeaderItem.createSimpleHeaderWithBack(getString(R.string.about), backgroundColor)
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()
        // Collection starts each time the view reaches RESUMED and is cancelled when it drops
        // below. Because the view model's channel suspends its sender until a collector takes the
        // event, events wait rather than being lost while paused.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            viewModel.events.collect { value ->
                when (value) {
                    is AboutViewModel.Event.AfterInit -> adapter?.setItems(value.about)
                    is AboutViewModel.Event.UpdateFirebaseToken -> adapter?.updateFirebaseToken(value.firebaseToken)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Detaches the adapter from the RecyclerView before the view is torn down. The adapter
        // field keeps its value until the next initViews replaces it.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
