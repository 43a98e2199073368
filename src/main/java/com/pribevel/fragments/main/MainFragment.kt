/*
 * Main menu screen: it forwards taps to MainFragmentViewModel and renders the ViewAction stream
 * that the view model emits, such as navigation, loader, premium icon, database-type image and
 * balloon, and purchase. PurchaseManager's premium-purchase events are passed back to the view
 * model while the view is resumed. Database migration progress arrives through EventBus, which is
 * registered only between onStart and onStop, so onResume re-reads the service's running state to
 * cover events sent while stopped. A back-press callback added in onCreate turns the first back
 * press into a toast, and a second press within two seconds falls through to normal back handling.
 */
package com.pribevel.fragments.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.lifecycle.lifecycleScope
import com.pribevel.databinding.FragmentMainBinding
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.getImageForDbTypeCode
import com.pribevel.enums.isCurrentDbTypeLanguageLocale
import com.pribevel.fragments.main.MainFragmentViewModel.ViewAction
import com.pribevel.images.PurchaseManager
import com.pribevel.managers.adsManager.AdsManager
import com.pribevel.service.MigrationDbService
import com.pribevel.service.MigrationDbService.MigrationEvent
import com.pribevel.utils.AppUtils
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.FlavorConsts
import com.pribevel.utils.FlavorManager
import com.pribevel.utils.ImageUtils
import com.pribevel.utils.extensions.getStringInLanguage
import com.pribevel.utils.extensions.navigateTo
import com.pribevel.utils.extensions.playAnimationResource
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class MainFragment : MainFragmentHiltBase<FragmentMainBinding>() {

    private val viewModel by viewModels<MainFragmentViewModel>()

    /**
     * Last tooltip built by showDbTypeBalloon, kept so onDestroyView and the outside-touch
     * listener can dismiss it; null until a balloon is first shown.
     */
    private var balloon: Balloon? = null

    @Inject
    override lateinit var adsManager: AdsManager

    @Inject
    lateinit var purchaseManager: PurchaseManager

    override val viewBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentMainBinding
        get() = FragmentMainBinding::inflate

    override val currentFragmentId: Int get() {
        return R.id.mainFragment
    }

    override val headerItem: HeaderItem get() {
        return HeaderItem.createMainHeader(getString(R.string.app_name))
    }

    /**
     * Hands the injected purchaseManager to the base class through its premiumManager property.
     */
    override val premiumManager: PurchaseManager get() {
        return this.purchaseManager
    }

    override fun onResume() {
        super.onResume()
        CrashLogger.logMessage("${MainFragment::class.java.simpleName}-> onResume")
        viewModel.onRewardReceived()
        checkMigrationStatus()
    }

    private fun checkMigrationStatus() {
        CrashLogger.logMessage("MainFragment-> checkMigrationStatus-> MigrationDbService.isServiceRunning: ${MigrationDbService.isServiceRunning()}")

        // Shows the loader while the service runs and hides it otherwise, so a Finished or Failed
        // event missed while stopped still closes it.
        toggleLoadingDialog(MigrationDbService.isServiceRunning())
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop; MigrationEvent posts sent while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Using the fragment as lifecycle owner makes the callback active only while the fragment
        // is at least STARTED and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            BackPressCallback(this)
        )
        super.onCreate(savedInstanceState)
    }

    class BackPressCallback(private val fragment: MainFragment) :
        OnBackPressedCallback(true) {
        /**
         * Once this callback disables itself, a second press within the window skips it and
         * reaches the next enabled callback or the activity's default back behaviour.
         */
        override fun handleOnBackPressed() {
            AppUtils.showToast(
                fragment.context,
                fragment.getString(R.string.click_again_to_exit_toast_message)
            )

            // Disable the callback for two seconds so a second back press exits
            fragment.lifecycleScope.launch {
                // isEnabled here belongs to the callback, not the fragment; if the fragment's
                // scope is cancelled during the delay, re-enabling is skipped along with the
                // coroutine.
                isEnabled = false
                delay(2000)
                isEnabled = true
            }
        }
    }

    override fun onDestroyView() {
        // Closes a balloon that is still showing before its anchor view is torn down.
        balloon?.dismiss()
        super.onDestroyView()
    }

    override fun subscribeToViewModel() {
        super.subscribeToViewModel()

        // addRepeatingJob cancels this block when the view drops below RESUMED and restarts it on
        // return, so this collector sees no events while the view is paused.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.RESUMED) {
            purchaseManager.purchaseEventFlow.collect {
                // Only PremiumPurchased is forwarded; every other PurchaseEvent is ignored here.
                if (it is PurchaseManager.PurchaseEvent.PremiumPurchased) {
                    viewModel.onPremiumPurchased()
                }
            }
        }

        // requireActivity and binding used inside this collector are safe to touch because
        // collection only runs while the view is at least STARTED.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // Trigger the flow and start listening for values.
            // Note that this happens when lifecycle is STARTED and stops
            // collecting when the lifecycle is STOPPED
            viewModel.actions.collect {
                when (it) {
                    is ViewAction.NavigateAction -> navigateTo(it.action, R.id.mainFragment)

                    is ViewAction.SetLoaderAction -> {
                        // The spinner swaps places with the animated image; INVISIBLE rather than
                        // GONE keeps both views' space so the layout does not shift.
                        if (it.shouldShow) {
                            binding.imgKanim.visibility = View.INVISIBLE
                            binding.pbLoading.visibility = View.VISIBLE
                        } else {
                            binding.imgKanim.visibility = View.VISIBLE
                            binding.pbLoading.visibility = View.INVISIBLE
                        }
                    }

                    is ViewAction.ShowNewDbTypeBalloonAction -> showDbTypeBalloon(it.currentDbTypeCode)

                    ViewAction.PurchasePremiumAction -> purchaseManager.purchasePremium(requireActivity(), "main_screen")

                    is ViewAction.InitPremiumIconAction -> updatePremiumIcon(it.shouldShow)

                    is ViewAction.InitDbTypeImageAction -> updateDbTypeText(it.currentDbTypeCode)

                    ViewAction.NavigateBackAction -> navigateBack()
                }
            }
        }
    }

    /**
     * The unused View parameter lets these handlers be passed as method references to
     * setOnClickListener.
     */
    private  fun onPremiumClick(view: View) {
        viewModel.onPremiumClicked()
    }

    private  fun onPlayClick(view: View) {
        viewModel.onStartClicked()
    }

    private  fun onSettingsClick(view: View) {
        viewModel.onSettingsClicked()
    }

    private  fun onRemoveAdsClick(view: View) {
        viewModel.onBackClicked()
    }

    private  fun onAdsClick(view: View) {
        viewModel.onBackClicked()
    }

    private  fun onDbTypeClick(view: View) {
        viewModel.onChangeDbTypeClicked()
    }

    private  fun onDbTypeIconClick(view: View) {
        viewModel.onChangeDbTypeClicked()
    }

    /**
     * Returning true consumes the long press, so the normal click handler does not also fire for
     * it.
     */
    private  fun onAdsLongClick(view: View): Boolean {
        viewModel.onAdsLongClicked()
        return true
    }

    private fun updateDbTypeText(dbTypeCode: String) {
        // With a single database type there is nothing to switch to, so the label and icon are
        // removed from layout; for example, count 1 gives GONE, while count 2 shows both and loads
        // the icon for dbTypeCode.
        if (FlavorManager.DatabaseCountHelper.getDbTypeCount() > 1) {
            binding.tvChangeDbType.visibility = View.VISIBLE
            binding.ivDbType.visibility = View.VISIBLE
            binding.tvChangeDbType.setText(getString(FlavorConsts.DB_TYPE_CATEGORY.changeRes))

            ImageUtils.loadDbTypeImage(
                requireContext().applicationContext,
                getImageForDbTypeCode(dbTypeCode),
                binding.ivDbType
            )
        } else {
            binding.tvChangeDbType.visibility = View.GONE
            binding.ivDbType.visibility = View.GONE
        }
    }

    private fun updatePremiumIcon(shouldShow: Boolean) {
        if (shouldShow) {
            // Hiding clears the animation before setting GONE, so the premium animation does not
            // keep running on a view that is not shown.
            binding.ivPremium.playAnimationResource(R.anim.premium_main_animation)
            binding.ivPremium.visibility = View.VISIBLE
        } else {
            binding.ivPremium.clearAnimation()
            binding.ivPremium.visibility = View.GONE
        }
    }

    private fun showDbTypeBalloon(dbTypeCode: String) {
        // When the database type matches the current locale, the app's language is used. Otherwise
        // the type code itself serves as the language for the string lookup, so the balloon text
        // appears in the new database's language.
        val lang = if (isCurrentDbTypeLanguageLocale(dbTypeCode)) {
            AppUtils.getCurrentLanguage()
        } else {
            dbTypeCode
        }

        val text = requireContext().getStringInLanguage(
            lang,
            FlavorConsts.DB_TYPE_CATEGORY.newDbTypeTextRes
        )

        val padding = resources.getDimensionPixelOffset(R.dimen.main_copy_rights_balloon_text_padding)

        // setLifecycleOwner ties the balloon to the view lifecycle, and an outside touch dismisses
        // it through the balloon field.
        balloon = Balloon.Builder(requireContext())
            .setArrowSize(10)
            .setArrowOrientation(ArrowOrientation.BOTTOM)
            .setHeight(65)
            .setPaddingLeft(padding)
            .setPaddingRight(padding)
            .setTextSize(15f)
            .setArrowPosition(0.35f)
            .setCornerRadius(4f)
            .setText(text)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dark_orange))
            .setBalloonAnimation(BalloonAnimation.FADE)
            .setLifecycleOwner(viewLifecycleOwner)
            .setOnBalloonOutsideTouchListener { _, _ -> balloon?.dismiss() }
            .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            .build()

        balloon?.let {
            // Placed above the database-type icon, with the arrow on the bottom edge at 35% of the
            // balloon's width.
            it.showAlignTop(binding.ivDbType)
        }
    }

    /**
     * Initial premium-icon and database-type state is requested from the view model before the
     * click listeners are attached.
     */
    override fun initViews() {
        viewModel.onInitPremiumIcon()
        viewModel.onInitDbTypeImage()
        binding.ivPremium.setOnClickListener(::onPremiumClick)
        binding.btnChangeDbType.setOnClickListener(::onPlayClick)
        binding.btnPurchase.setOnClickListener(::onSettingsClick)
        binding.btnRemoveAds.setOnClickListener(::onRemoveAdsClick)
        binding.btnAds.setOnClickListener(::onAdsClick)
        binding.tvChangeDbType.setOnClickListener(::onDbTypeClick)
        binding.ivDbType.setOnClickListener(::onDbTypeIconClick)
        // The long press on btnAds is wired only when the flavor allows it; otherwise that button
        // responds to taps alone.
        if (FlavorManager.DatabaseCountHelper.isLongClickEnabled()) {
            binding.btnAds.setOnLongClickListener(::onAdsLongClick)
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the loading dialog can be toggled
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MigrationEvent) {
        CrashLogger.logMessage("MainFragment-> onMessageEvent-> event: $event")

        when (event) {
            // On Started, the service's running state is re-read rather than assumed, so the
            // loader matches the state at delivery time; Finished and Failed both hide it.
            MigrationEvent.Started -> checkMigrationStatus()

            MigrationEvent.Finished -> toggleLoadingDialog(false)

            MigrationEvent.Failed -> toggleLoadingDialog(false)
        }
    }
}
