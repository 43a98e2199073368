/*
 * Provides the common lifecycle for the app's view-binding activities: it wraps the context with
 * LocaleHelper, inflates the binding, may lock portrait, then calls the subclass hooks in a fixed
 * order and wires the header. Screen blocking, header updates and coin animations arrive as
 * actions on the shared view model's event flow and are applied to the window and the optional
 * header view. The private view model holds the blocked state and a timer that runs between
 * onStart and onStop. IronSource pause and resume calls follow the activity's own.
 */
package com.pribevel.activities

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import com.pribevel.appcore.LocaleHelper
import com.pribevel.customViews.CustomHeaderView
import com.pribevel.dataClasses.HeaderItem
import com.pribevel.emojiquiz2.R
import com.pribevel.enums.ECountAnimAction
import com.pribevel.utils.CrashLogger
import com.pribevel.utils.extensions.bundleOrEmpty
import com.pribevel.utils.extensions.navigateSafely
import com.pribevel.utils.helpers.DatabaseCountHelper
import com.ironsource.mediationsdk.IronSource
import kotlinx.coroutines.flow.collect

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Activity-scoped, so it survives configuration changes; it is private, so subclasses reach
     * only sharedViewModel.
     */
    private val viewModel: BaseActivityViewModel by viewModels()
    /**
     * Its eventFlow is the only channel this class listens to for block, header and coin actions.
     */
    protected val sharedViewModel: BaseActivitySharedViewModel by viewModels()

    abstract fun readArguments(args: Bundle)
    abstract fun initViews()
    abstract fun setupObservers()
    abstract val bindingInflater: (LayoutInflater) -> VB
    /**
     * Assigned in onCreate before any subclass hook runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB
        private set
    /**
     * May be null; every header operation in this class then does nothing.
     */
    abstract val headerView: CustomHeaderView?

    // Blocks touch input on the whole window while the screen is blocked
    private fun setScreenBlocked(blocked: Boolean) {
        viewModel.setScreenBlocked(blocked)
        // setFlags with the same value and mask changes only this bit and leaves the other window
        // flags as they are.
        if (blocked) window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        else window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    private fun openMarketFragment() {
        navigateSafely(
            activity = this,
            navHostId = R.id.nav_host_fragment,
            actionId = R.id.action_global_marketFragment,
            currentDestinationId = currentDestinationId
        )
    }

    /**
     * Id of the fragment container that navHostFragment looks up.
     */
    abstract val navHostId: Int

    override fun attachBaseContext(newBase: Context) {
        CrashLogger.logMessage("${javaClass.simpleName}-> attachBaseContext")
        // The locale wrapper is applied before super so that resources resolved by the activity
        // use it.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashLogger.logMessage("${javaClass.simpleName}-> onCreate")
        binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)

        // Lock the screen rotation on lower sized devices
        val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if ((screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) && !DatabaseCountHelper.isDebugMode()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Missing extras become an empty bundle, so readArguments never receives null. It runs
        // before initViews so the arguments can shape the views.
        readArguments(intent.extras.bundleOrEmpty())
        initViews()
        // Runs after initViews and before the observers, so the header has its callback before any
        // action can update it.
        setupHeaderCallback()
        setupObservers()
        subscribeSharedViewModel()
    }

    override fun onPause() {
        super.onPause()
        CrashLogger.logMessage("${javaClass.simpleName}-> onPause")
        IronSource.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        CrashLogger.logMessage("${javaClass.simpleName}-> onResume")
        IronSource.onResume(this)
    }

    override fun onStart() {
        super.onStart()
        // The timer runs only while the activity is started; onStop halts it.
        viewModel.startTimer()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopTimer()
    }

    private fun setupHeaderCallback() {
        // Replaces any callback already set on the header.
        headerView?.callback = object : CustomHeaderView.HeaderCallback {
            override fun onBackClicked() {
                onBackPressed()
            }

            override fun onCoinsClicked() {
                openMarketFragment()
            }
        }
    }

    private fun showCoinsAnimation(
        coinsAnimateAmount: Int,
        countAnimAction: ECountAnimAction,
        coinsAmount: Int
    ) {
        headerView?.apply {
            // The final balance is set before the animation of the separate animate amount starts.
            setCoins(coinsAmount)
            animateCoins(coinsAnimateAmount, countAnimAction);
        }
    }

    private fun subscribeSharedViewModel() {
        // The shared flow keeps no event for a later collector, so it is collected for as long as
        // the activity exists: an unblock sent while the activity is paused still arrives.
        addRepeatingJob(Lifecycle.State.CREATED) {
            sharedViewModel.eventFlow.collect { action ->
                when (action) {
                    is BaseActivitySharedViewModel.SharedAction.BlockScreen -> {
                        setScreenBlocked(action.isBlocked)
                    }

                    is BaseActivitySharedViewModel.SharedAction.UpdateHeader -> {
                        showHeader(action.headerItem, action.coinsAmount)
                    }

                    is BaseActivitySharedViewModel.SharedAction.ShowCoinsAnimation -> {
                        showCoinsAnimation(
                            coinsAnimateAmount = action.amount,
                            countAnimAction = action.countAnimAction,
                            coinsAmount = action.coinsAmount
                        )
                    }
                }
            }
        }
    }

    private fun showHeader(headerItem: HeaderItem, coinsAmount: Int) {
        headerView?.apply {
            if (headerItem.shouldShowHeader) {
                // When the item hides the header, updateHeader is skipped, so the header keeps its
                // previous contents until it is shown again.
                updateHeader(headerItem, coinsAmount)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    protected val navHostFragment: NavHostFragment
        get() = supportFragmentManager.findFragmentById(navHostId) as NavHostFragment

    protected val currentDestinationId: Int
        get() = navHostFragment.navController.currentDestination?.id ?: 0
}
