package ru.telvolin.paysdk

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import androidx.lifecycle.ViewModelProvider
import core.IdRes
import core.StringRes
import core.ViewModelFactoryProvider
import app.ui.openFragment
import app.ui.setupContainerLayout
import app.ui.startSdkSession
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import paysdk.provider.PaySdkProvider
import app.payment.model.SharedData
import payment.ui2.SnackbarHelper
import ui.systembars.applySystemBarsColor
import ui.systembars.applyTransparentSystemBars
import theme3.ColorThemeManager
import theme3.ThemedViewFactory
import app.payment.tools.AppType

/**
 * Internal Activity that hosts the Pay SDK flow and [PaySdkPresenter].
 */
internal class MTSPayActivity : AppCompatActivity() {

    /** Root container used to display snackbars. */
    private lateinit var rootContainer: View

    /** Fragment tag preserved across activity recreation. */
    private var fragmentTag: String? = null

    /** Shared ViewModel for communicating between the Activity and SDK fragments. */
    private lateinit var sharedViewModel: PaySdkPresenter

    /**
     * Re-opens the fragment under the navigator's current tag so it is rebuilt for the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fragmentTag = PaySdk.getInstance().getNavigator().currentTag
        openFragment(fragmentTag)
    }

    /**
     * Night mode, the inflater factory and the theme are set up before super.onCreate, so the
     * first inflation and configuration already use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyNightMode()
        // Installed before super.onCreate so that AppCompat, finding a factory already set, keeps
        // this one instead of installing its own.
        installLayoutFactory()
        ColorThemeManager.initialize(this)

        // The extras survive recreation, so the pay flow restarts on every create, including when
        // the activity finishes just below.
        intent.extras?.get("payOptions")?.let { payOptions ->
            startPayFlow(payOptions as MtsPayInitOptions)
        }

        applyTransparentSystemBars()
        super.onCreate(savedInstanceState)
        setupContainerLayout()
        // A null tag means a fresh start rather than a restore, and it decides whether the initial
        // screen is opened below.
        fragmentTag = savedInstanceState?.getString(EXTRA_FRAGMENT_TAG)
        val sharedData = savedInstanceState?.getSerializable(EXTRA_SHARED_DATA)

        // An intent carrying data closes the activity
        if (intent.data != null) {
            // Returns before rootContainer and sharedViewModel are assigned.
            finish()
            return
        }

        rootContainer = findViewById(IdRes.sdkRootContainer)
        openFragment(fragmentTag)

        // Scoped to this activity, so the same PaySdkPresenter instance is returned after a
        // configuration change.
        sharedViewModel = ViewModelProvider(this, ViewModelFactoryProvider.factory()).get(
            PaySdkPresenter::class.java
        )

        // Restores the shared data saved in onSaveInstanceState when the activity is recreated.
        sharedData?.let {
            sharedViewModel.setSharedData(it as SharedData)
        }

        // Only a fresh start opens the initial screen; a restored tag was already reopened above.
        if (fragmentTag == null) {
            PaySdk.getInstance().getNavigator().openSimpleInit()
        }

        // The default result of 399 with PAY_USER_CANCEL is what the caller receives if the
        // activity closes before a later setResult replaces it.
        setResult(
            399, Intent().putExtra(
                "paySdkResultMessage", PaymentResult(ResultType.PAY_USER_CANCEL)
            )
        )
        observeViewModel()
    }

    /**
     * Starts listening to the actions exposed by the shared ViewModel.
     */
    private fun observeViewModel() {
        with(sharedViewModel) {
            actions.observe(this@MTSPayActivity) { options ->
                onPayOptionsChanged(this@MTSPayActivity, options)
            }

            resultCodes.observe(this@MTSPayActivity) { code ->
                showSnackbar(this@MTSPayActivity, code)
            }

            collectedState.observe(this@MTSPayActivity) { state ->
                refreshViews(this@MTSPayActivity, state)
            }
        }
    }

    /**
     * Applies the initialization options passed into the Activity.
     */
    private fun startPayFlow(options: MtsPayInitOptions) {
        val appType = AppType.APP_TYPE_PAY
        val serviceToken = options.serviceToken
        val extraOptions = options.extraOptions
        val sessionOptions = options.sessionOptions
        val sessionId = sessionOptions?.sessionId
        val themePreset = sessionOptions?.initThemePreset
        PaySdk.getInstance().startSession(appType, this, sessionId)
        // Runs after startSession so that it reads the current session ID from PaySdkProvider.
        PaySdk.getInstance().payComponent.setPaymentAvailable(this.startSdkSession(PaySdk.getInstance().isTestEnvironment(), PaySdkProvider.getSessionId()))
        PaySdk.getInstance().launchPay(options)
        PaySdk.getInstance().setPackageInfo(
            packageName = applicationContext.packageName,
            version = packageManager.getPackageInfo(applicationContext.packageName, 0).versionName ?: ""
        )
        options.serviceToken
        // startSession has just set firstCall to true, so every startPayFlow opens the host
        // service again.
        PaySdk.getInstance().registerSession(null, this)
        PaySdk.getInstance().initPayRepository()
    }

    /**
     * Installs the themed layout inflater factory unless it is already set.
     */
    private fun installLayoutFactory() {
        // Skips reinstalling when a ThemedViewFactory is already in place, for example when this
        // runs again on the same inflater.
        if (layoutInflater.factory2 != null && layoutInflater.factory2 is ThemedViewFactory) return
        LayoutInflaterCompat.setFactory2(layoutInflater, ThemedViewFactory(delegate))
    }

    /**
     * Keeps the UI mode of the hosting Activity aligned with the SDK preference.
     */
    private fun applyNightMode() {
        PaySdk.getInstance().nightMode?.let { delegate.localNightMode = it }
    }

    override fun onStart() {
        super.onStart()
        // Closes any background interval opened in onStop and updates the longest background
        // duration.
        PaySdk.getInstance().onAppForegrounded()
    }

    override fun onStop() {
        super.onStop()
        // Starts timing a background interval, unless a session is marked active.
        PaySdk.getInstance().markBackgroundStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Reads the tag from the navigator rather than the field, so navigation since onCreate is
        // captured.
        outState.putString(EXTRA_FRAGMENT_TAG, PaySdk.getInstance().getNavigator().currentTag)
        outState.putSerializable(EXTRA_SHARED_DATA, sharedViewModel.sharedData)
        super.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    companion object {

        /**
         * Saved state key of the current fragment tag.
         */
        private const val EXTRA_FRAGMENT_TAG = "fragmentTag"

        /**
         * Saved state key of the serialized [SharedData].
         */
        private const val EXTRA_SHARED_DATA = "sharedData"

        /**
         * Shows a warning snackbar with the text of the given string resource.
         */
        private fun showSnackbar(activity: MTSPayActivity, code: Int?) {
            // A null code throws here, so resultCodes must only carry string resource IDs.
            SnackbarHelper(activity.rootContainer).showWithTextAction(
                SnackbarHelper.SnackbarIcon.WARNING, activity.getString(code!!), activity.getString(StringRes.snackbarAction)
            )
        }

        /**
         * Reapplies the system bar colors and, if requested, invalidates the root views.
         */
        private fun refreshViews(activity: MTSPayActivity, collected: Boolean) {
            activity.applySystemBarsColor()
            if (collected) {
                with(activity) {
                    findViewById<View>(IdRes.sdkRootContainer).invalidate()
                    findViewById<View>(IdRes.fragmentContainer).invalidate()
                }
            }
        }

        /**
         * Stores new initialization options from the ViewModel and restarts the flow with them.
         */
        private fun onPayOptionsChanged(activity: MTSPayActivity, options: MtsPayInitOptions?) {
            // Writing the options back into the intent makes a later recreation start with them. A
            // null value stores a null extra, so onCreate then skips startPayFlow.
            activity.intent.putExtra("payOptions", options)
            options?.let { activity.startPayFlow(it) }
            // Runs even when options is null, returning to the initial screen.
            PaySdk.getInstance().getNavigator().openSimpleInit()
        }
    }
}
