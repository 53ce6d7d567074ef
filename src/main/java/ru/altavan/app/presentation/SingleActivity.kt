/*
 * Hosts the app's single screen. It sets up the splash, edge-to-edge drawing and a fixed font
 * scale, and turns lifecycle and GPS changes into ScreenEvents for AppViewModel. The ScreenEffects
 * that come back become toasts, location prompts, deeplink screens and navigation calls. Each
 * launch or new intent folds a "deeplink" extra into the intent data, then hands the intent to
 * intentRouter and, parsed, to deepLinkTracker. Without GMS, resetDialogs waits for AGConnect app
 * linking to finish. Activity results, permission results and 3DS outcomes are passed on to the
 * attached fragments.
 */
package ru.altavan.app.presentation

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import app.rentstart.navigation.SollaTraNavigator
import app.messaging.MessageChannel
import app.deeplink2.RouteFlowProvider
import app.subscription.presentation.NumberedContentHost
import app.resources2.ToastMessage
import app.resources2.showRequestErrorToast
import app.resources2.showToastInActivity
import app.location.GpsStatusReceiver
import app.location.prompt.LocationPromptPresenter
import app.datastore.AppDataStore
import app.common.UserSessionStore
import app.cardbinding3.AuthorizationListener
import appstate.AppStateChecker
import auth.navigation.AuthNavigator
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import deeplink.DeeplinkHandler as IntentHandler
import deeplink.router.DeeplinkHandler
import notifications.NotificationsInteractor
import utils.BuildVersionProvider
import app.datetime.DimensionUtils
import app.datetime.PermissionHelper
import org.koin.core.component.KoinComponent
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import sheets.SheetLauncher
import ru.altavan.app.R
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.core_logger.api.PerformanceLogger
import ru.cloudpayments.sdk.ui.dialogs.ThreeDsDialogFragment
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.huawei.agconnect.applinking.AGConnectAppLinking
import com.huawei.agconnect.applinking.ResolvedLinkData
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

class SingleActivity : FragmentActivity(), KoinComponent, ThreeDsDialogFragment.ThreeDSDialogListener,
    GpsStatusReceiver.GpsStateListener {
    private val dialogRouter: SheetLauncher by inject()
    private val paymentHandler: LocationPromptPresenter by inject()
    private val consentHandler: DeeplinkHandler by inject()
    private val messageHandler: SollaTraNavigator by inject()
    private val deepLinkTracker: MessageChannel by inject()
    private val intentRouter: IntentHandler by inject()
    private val featureFlags: NotificationsInteractor by inject()
    private val sessionManager: AppDataStore by inject()
    private val mainViewModel: AppViewModel by viewModel()
    private val analyticsTracker: NumberedContentHost by inject()
    private val deepLinkListener: DeepLinkListener by inject()
    private val paymentClient: AuthNavigator by inject()
    private val fragmentCallbacks: RouteFlowProvider by inject()
    /**
     * The activity is passed as both Koin parameters. The receiver is added as a lifecycle
     * observer in onCreate.
     */
    private val lifecycleObserver: GpsStatusReceiver by inject { parametersOf(this, this) }
    /**
     * Registered as a field initializer, so registration happens before the activity starts. The
     * launcher is handed to the location prompt, and onResume re-reads GPS and permission state
     * afterwards.
     */
    private val permissionLauncher = registerForActivityResult(RequestPermission()) { onPermissionResult(it) }
    /**
     * Resolved on first use, normally the isGpsEnabled call in onResume.
     */
    private val locationManager: LocationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getSystemService(LOCATION_SERVICE) as LocationManager
    }
    private val intentParser: UserSessionStore by inject()
    private val performanceLogger: PerformanceLogger by inject()

    // Keeps the layout at a fixed font scale regardless of the system setting
    override fun attachBaseContext(newBase: Context?) {
        // The override is applied before the base context is attached, so resources are built with
        // fontScale 1.0.
        val config = Configuration(newBase?.resources?.configuration)
        config.fontScale = 1.0f
        applyOverrideConfiguration(config)
        super.attachBaseContext(newBase)
    }

    override fun onGpsStateChanged(isGpsEnabled: Boolean) {
        // Pairs the reported GPS flag with a fresh fine-location check, so every GpsStateChange
        // carries both values, as in onResume.
        mainViewModel.handleEvent(ScreenEvent.GpsStateChange(isGpsEnabled, hasFineLocationPermission()))
    }

    fun configureSplashScreen(splashScreen: SplashScreen) {
        // The custom fade is skipped only when the SDK level equals TIRAMISU; there the default
        // splash exit runs.
        if (BuildVersionProvider.getSdkInt() != Build.VERSION_CODES.TIRAMISU) {
            splashScreen.setOnExitAnimationListener { animateSplashFadeOut(it) }
        }
    }

    private fun animateSplashFadeOut(it: SplashScreenViewProvider) {
        // Fades the splash to transparent over 500 ms, then remove() detaches the splash view in
        // the end action.
        it.view.animate()
            .alpha(0f)
            .setDuration(500L)
            .withEndAction { it.remove() }
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every top-level fragment gets every result whatever the requestCode, so each fragment
        // must filter by code itself.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen and enableEdgeToEdge run before super.onCreate;
        // configureSplashScreen needs the returned handle afterwards.
        val splashScreen = installSplashScreen()
        enableEdgeToEdge(SystemBarStyle.dark(0), SystemBarStyle.dark(0))
        super.onCreate(savedInstanceState)
        configureSplashScreen(splashScreen)
        initAppsFlyer()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        lifecycle.addObserver(lifecycleObserver)
        // OnInitData(true) means the activity is being recreated from saved state; a fresh start
        // sends false.
        mainViewModel.handleEvent(ScreenEvent.OnInitData(savedInstanceState != null))
        loadFeatureFlags()
        setupContentView()
        // The injected RouteFlowProvider must also be a FragmentLifecycleCallbacks or this cast
        // throws. Passing true reports nested child fragments too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            fragmentCallbacks as FragmentManager.FragmentLifecycleCallbacks,
            true
        )
        // A deeplink passed as an extra replaces the intent data
        val stringExtra = intent.getStringExtra("deeplink")
        if (stringExtra != null && stringExtra.isNotEmpty())
            intent.data = Uri.parse(stringExtra)
        // Without GMS, dialogs are shown from the AGConnect success or failure listener, so they
        // still appear if link resolution fails. With GMS they are shown at once.
        if (!AppStateChecker.isGmsAvailable(this)) {
            initAppLinking()
        } else {
            resetDialogs()
        }
        intentRouter.handleIntent(intent)
        handleDeepLinkIntent()
        // Sets the flag on every creation, including recreation.
        markNotificationNeeded()
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onDestroy() {
        super.onDestroy()
        // GlobalScope keeps the stop call alive after lifecycleScope is cancelled by destruction.
        // It fires on every destroy, including configuration changes.
        GlobalScope.launch { performanceLogger.stop() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleDeepLinkIntent reads the activity's intent property, so setIntent must come first.
        // Unlike onCreate, no app-link lookup, dialog reset or notification flag happens here.
        setIntent(intent)
        val stringExtra = intent.getStringExtra("deeplink")
        if (stringExtra != null && stringExtra.isNotEmpty())
            intent.data = Uri.parse(stringExtra)
        intentRouter.handleIntent(intent)
        handleDeepLinkIntent()
    }

    override fun onPause() {
        super.onPause()
        mainViewModel.handleEvent(ScreenEvent.OnPause)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Same fan-out as onActivityResult: every top-level fragment sees every request code.
        supportFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.handleEvent(ScreenEvent.OnResume)
        // Re-reads GPS on each resume, so changes made in system settings or the permission dialog
        // while paused reach the view model.
        mainViewModel.handleEvent(ScreenEvent.GpsStateChange(isGpsEnabled(), hasFineLocationPermission()))
    }

    override fun onStart() {
        super.onStart()
        mainViewModel.handleEvent(ScreenEvent.OnStart)
    }

    override fun onStop() {
        super.onStop()
        mainViewModel.handleEvent(ScreenEvent.OnStop)
    }

    private fun markNotificationNeeded() {
        // Runs asynchronously in lifecycleScope and is cancelled if the activity is destroyed
        // before it completes.
        lifecycleScope.launch { sessionManager.setNotificationNeeded(true) }
    }

    private fun loadFeatureFlags() {
        // Resets the shown flag to false on each activity creation.
        lifecycleScope.launch { featureFlags.setSheetShown(false) }
    }

    private fun handleSideEffect(sideEffect: ScreenEffect) {
        // Each effect runs in its own lifecycleScope coroutine, so branches may call suspending
        // code and stop with the activity.
        lifecycleScope.launch {
            when (sideEffect) {
                is ScreenEffect.ShowFailToast -> {
                    this@SingleActivity.showToastInActivity(ToastMessage.RedMessage(sideEffect.message))
                }

                is ScreenEffect.ShowRequestErrorToast -> this@SingleActivity.showRequestErrorToast(
                    sideEffect.requestError
                )

                is ScreenEffect.ShowSuccessToast -> {
                    this@SingleActivity.showToastInActivity(ToastMessage.GreenMessage(sideEffect.message))
                }

                is ScreenEffect.RequestGeoPermission -> {
                    // The permission launcher is passed along so the prompt can request fine
                    // location from this activity.
                    paymentHandler.showLocationPrompt(
                        activity = this@SingleActivity,
                        fragmentManager = supportFragmentManager,
                        locationPermissionLauncher = permissionLauncher,
                        gpsState = sideEffect.gpsState,
                        alwaysFullScreen = sideEffect.isAlwaysFullScreen,
                        isToastClicked = sideEffect.isToastClicked
                    )
                }

                is ScreenEffect.ShowDeepLinkScreen -> {
                    consentHandler.handleDeeplink(
                        deeplinkEvent = sideEffect.deeplinkEvent,
                        activity = this@SingleActivity,
                        fragmentManager = supportFragmentManager
                    )
                }

                is ScreenEffect.ShowVelriRelStart -> {
                    messageHandler.openSollaTra(
                        fragmentManager = supportFragmentManager,
                        argument = sideEffect.sollaTraArgument
                    )
                }

                is ScreenEffect.ShowCyviRioScreen -> {
                    // isFromLeading reflects the notification setting at the moment this effect is
                    // handled.
                    paymentClient.showBrowserPridaViaScreen(
                        supportFragmentManager,
                        pridaViaStage = PridaViaStageArgument.ConnectCyviRioToUrent,
                        code = sideEffect.code,
                        isFromLeading = sessionManager.isNotificationEnabled()
                    )
                }
            }
        }
    }

    private fun setupContentView() {
        // The layout must be inflated before initToast looks up its views.
        setContentView(R.layout.app_activity_single)
        initToast()
    }

    private fun initToast() {
        val toastContainer = findViewById<ViewGroup>(R.id.toastContainer)
        val composeToastView = toastContainer.findViewById<ComposeView>(R.id.composeToastView)
        val toast = toastContainer.findViewById<ViewGroup>(R.id.toast)
        // The listener removes itself on the first layout pass, so the Compose content is set only
        // once. Side-effect collection starts inside that content, so no effect is handled before
        // the toast container is laid out.
        toastContainer.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    toastContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    composeToastView.setContent {
                        // The Int passed by renderContent becomes the toast's bottom margin
                        // through positionToast.
                        analyticsTracker.renderContent {
                            positionToast(toast, it)
                        }

                        mainViewModel.collectSideEffect {
                            handleSideEffect(it)
                        }
                    }
                }
            }
        )
    }

    private fun positionToast(toast: ViewGroup, it: Int) {
        // Keeps start, top and end margins and replaces only the bottom one; non-margin layout
        // params count as 0. With start 8, top 0, end 8 and value 72, this calls
        // setMarginsDp(toast, 8, 0, 8, 72).
        DimensionUtils.setMarginsDp(
            toast,
            (toast.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0,
            (toast.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
            (toast.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0,
            it
        )
    }

    private fun onPermissionResult(isGranted: Boolean) {}

    private fun isGpsEnabled(): Boolean {
        // Only the GPS provider counts; network location being on still gives false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun hasFineLocationPermission(): Boolean {
        return PermissionHelper.hasPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    override fun onAuthorizationCompleted(md: String, paRes: String) {
        // 3DS results go to every top-level fragment implementing AuthorizationListener. With none
        // attached the result is dropped; with several, each receives it.
        supportFragmentManager.fragments.forEach {
            if (it is AuthorizationListener) {
                it.onAuthorizationCompleted(md, paRes)
            }
        }
    }

    override fun onAuthorizationFailed(error: String?) {
        supportFragmentManager.fragments.forEach {
            if (it is AuthorizationListener) {
                it.onAuthorizationFailed(error = error)
            }
        }
    }

    private fun resetDialogs() {
        // Shows the sheet, then sends OnSplashShown, so the view model sees it only after the
        // sheet call.
        dialogRouter.show(
            fragmentManager = supportFragmentManager
        )
        mainViewModel.handleEvent(ScreenEvent.OnSplashShown)
    }

    private fun initAppsFlyer() {
        // The deeplink listener is subscribed before start() is called on the SDK.
        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkListener)
        AppsFlyerLib.getInstance().start(this)
    }

    private fun initAppLinking() {
        AGConnectAppLinking.getInstance().getAppLinking(this@SingleActivity)
            .addOnSuccessListener { onAppLinkResolved(it) }
            .addOnFailureListener { onAppLinkFailed(it) }
    }

    private fun onAppLinkResolved(data: ResolvedLinkData?) {
        // The resolved link data is not read; resolution only gates resetDialogs.
        resetDialogs()
    }

    private fun onAppLinkFailed(e: Exception?) {
        // Failure is not reported; it takes the same path as success.
        resetDialogs()
    }

    private fun handleDeepLinkIntent() {
        // Reads the current activity intent, so after onNewIntent it parses the new one; the event
        // is sent on every creation and new intent.
        val event = intentParser.parseDeepLink(intent)
        deepLinkTracker.send(event)
    }

    private companion object
}
