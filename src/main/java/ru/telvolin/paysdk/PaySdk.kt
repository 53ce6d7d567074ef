package ru.telvolin.paysdk

import app.analytics.events.PaymentEventSender
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.PaymentViewPresenter
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import payment7.PaymentApi
import com.google.gson.Gson
import app.network2.MockConfig
import app.rennetix.RenneTixTracker
import app.navigation3.EventTracker
import app.navigation3.NavigationController
import app.navigation3.ScreenRouter
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.ScreenMode
import paysdk.provider.PaySdkProvider
import session.DefaultProvider
import session.DefaultSession
import app.payment.text.TextStreamProvider
import app.payment.model.InternalInitOptions
import sharedstate.ShareDataStore
import sharedstate.ShareDataStoreImpl
import theme3.ColorThemeManager
import app.payment.tools.AppType

/**
 * [PaySdk] is the core entry point of the Pay SDK.
 * It provides lifecycle control, configuration, session management, and utility methods
 * for integrating the SDK into host applications.
 */
class PaySdk {

    /**
     * Retrieves the payment component of the SDK's shared data store.
     */
    @get:JvmName("payComponentValue")
    val payComponent: ShareDataStore get() = component

    fun getPayComponent(): ShareDataStore = payComponent

    /**
     * Returns the default session in the SDK.
     */
     val defaultSession: DefaultSession? get() = null

    /**
     * Retrieves the default [DefaultProvider] or `null` if not available.
     */
     val defaultProvider: DefaultProvider? get() = null


    /**
     * Returns the longest time the host application spent in the background.
     */
     val maxSessionDuration: Long? get() = PaySdk.maxSessionDuration


    /**
     * Returns the session provider in the SDK.
     */
     val sessionProvider: TextStreamProvider? get() = PaySdk.sessionProvider

    /**
     * Retrieves the package name of the host application.
     */
     val packageName2: String? get() = PaySdk.packageName

    /**
     * Returns the [PaymentApi] of the SDK provider.
     */
    @get:JvmName("configValue")
     val config: PaymentApi get() = PaySdkProvider.getService()

    fun getConfig(): PaymentApi = config

    /**
     * Retrieves the version of the host application.
     */
    val appVersion: String get() = PaySdk.appVersion ?: ""

    /**
     * Property to access the night mode of the SDK.
     */
     val nightMode: Int? get() = PaySdk.nightMode

    /**
     * Created on first use and cached in the companion, so every PaySdk instance shares one
     * serializer.
     */
    internal fun getSerializer(): PaymentView = PaySdk.serializer ?: PaymentEventSender(Gson()).also { PaySdk.serializer = it }

    /**
     * Throws IllegalArgumentException until setNavigationController has been called.
     */
    internal fun getNavigator(): EventTracker = requireNotNull(PaySdk.navigator)

    /**
     * Throws IllegalArgumentException until initPayRepository has been called.
     */
    internal fun getPayRepository(): PaymentView2 = requireNotNull(PaySdk.payRepository)

    /**
     * True only for MockConfig.LogDisabled; it is false when init was never called.
     */
    internal fun isTestEnvironment() = environment is MockConfig.LogDisabled

    /** Property forms of the getters above, as the SDK's screens read them. */
    @get:JvmName("navigatorValue")
    internal val navigator: EventTracker get() = getNavigator()

    @get:JvmName("serializerValue")
    internal val serializer: PaymentView get() = getSerializer()

    @get:JvmName("payRepositoryValue")
    internal val payRepository: PaymentView2 get() = getPayRepository()

    internal fun initPayRepository() {
        PaySdk.payRepository = PaymentViewPresenter(null, payComponent)
    }

    internal fun startSession(appType: AppType, context: Context, sessionId: String? = null) {
        // urlDebugSign is true for any environment other than LogDisabled, including a null one.
        RenneTixTracker.init(
            urlDebugSign = environment !is MockConfig.LogDisabled,
            sessionId = PaySdkProvider.getSessionId(),
            showLogs = environment?.isShowLog,
            context = context,
        )
        RenneTixTracker.setAppType(appType.code)
        sessionId?.let {
            RenneTixTracker.setSessionId(it)
        }
        // Re-arms registerSession so that the next call opens the host service.
        firstCall = true
    }

    internal fun applyInitOptions(payInitOptions: InternalInitOptions) {
        component.setInitOptions(payInitOptions)
    }

    internal fun launchPay(payInitOptions: MtsPayInitOptions) {
        component.setServiceOptions(payInitOptions)
    }

    internal fun registerSession(serviceToken: String?, context: Context) {
        // Opens the host service at most once between startSession or reset calls.
        if (firstCall) {
            getSerializer().openHostService(serviceToken, context.packageName)
            firstCall = false
        }
    }

    internal fun setPackageInfo(packageName: String, version: String) {
        PaySdk.packageName = packageName
        PaySdk.appVersion = version
        // The app info is "<package> <version>", e.g. "com.example.app 1.2"; an unknown version
        // gives "com.example.app ".
        PaySdkProvider.setAppInfo("$packageName $version")
        RenneTixTracker.setAppInfo("$packageName $version")
    }

    internal fun markSessionActive() {
        sessionActive = true
    }

    /**
     * Repeated stops keep the first start time, so an interval is measured from the first stop.
     */
    internal fun markBackgroundStart() {
        if (sessionActive) return
        if (!inBackground) {
            inBackground = true
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * Keeps the maximum: with a stored 5000 ms, a 3000 ms interval leaves 5000 and an 8000 ms
     * interval stores 8000. The flags are cleared even when no interval was open.
     */
    internal fun onAppForegrounded() {
        if (inBackground) {
            resumeTime = System.currentTimeMillis()
            startTime?.let {
                val duration = resumeTime!! - it
                PaySdk.maxSessionDuration = if (PaySdk.maxSessionDuration != null) {
                    if (duration > PaySdk.maxSessionDuration!!) duration else PaySdk.maxSessionDuration
                } else {
                    duration
                }
            }
        }
        sessionActive = false
        inBackground = false
        startTime = null
        resumeTime = null
    }

    /**
     * Resets the session ID and passes the new one to the metric tracker.
     */
    internal fun initAnalytics() {
        // The reset must come first so that the tracker receives the new ID.
        PaySdkProvider.resetSessionId()
        RenneTixTracker.setAppSessionId(PaySdkProvider.getSessionId())
    }

    internal fun setNavigationController(navigationController: NavigationController) {
        PaySdk.navigator = ScreenRouter(navigationController)
    }

    companion object {

        /**
         * All state lives in the companion, so any instance sees the same values.
         */
        private var sdk: PaySdk? = null

        /**
         * Provides access to the single instance of the SDK.
         */
        @JvmStatic
        fun getInstance(): PaySdk = sdk ?: PaySdk().also { sdk = it }

        @get:JvmName("instanceValue")
        val instance: PaySdk get() = getInstance()

        /**
         * Retrieves the current screen mode in the SDK.
         */
        fun getScreenMode(): ScreenMode = screenMode

        /**
         * Initializes the SDK with the given environment.
         */
        @JvmStatic
        fun init(environment: MockConfig) {
            PaySdk.environment = environment
            PaySdkProvider.init(environment)
        }

        /**
         * Starts the SDK flow with the specified [MtsPayInitOptions].
         */
        @JvmStatic
        fun start(payInitOptions: MtsPayInitOptions) {
            // Runs before the throttle check, so a start that is throttled still resets the
            // session ID.
            getInstance().apply {
                initAnalytics()
                PaySdkProvider.setRequestorSubType(null)
            }
            setScreenMode(payInitOptions.screenMode)
            // A true result means the start is accepted. For example, after an accepted start at
            // 10000 ms uptime, a call at 10800 is dropped and one at 11001 is accepted.
            if (shouldThrottle()) {
                // Updated even when no launcher is registered, so the throttle window still
                // applies.
                lastInitTime = SystemClock.uptimeMillis()
                resultLauncher?.launch(payInitOptions)
            }
        }

        /**
         * Creates an [Intent] for launching the SDK's internal Activity.
         */
        fun createIntent(context: Context, payInitOptions: MtsPayInitOptions): Intent = Intent(
            context, MTSPayActivity::class.java
        ).apply {
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("payOptions", payInitOptions)
        }

        /**
         * Registers the [ActivityResultLauncher] used to start the SDK.
         */
        @JvmStatic
        internal fun setResultLauncher(resultLauncher: ActivityResultLauncher<MtsPayInitOptions>) {
            PaySdk.resultLauncher = resultLauncher
        }

        /**
         * Sets the async session provider of the SDK.
         */
        @JvmStatic
        fun setSessionProvider(asyncSessionProvider: TextStreamProvider) {
            sessionProvider = asyncSessionProvider
        }

        /**
         * Sets the Dark Mode for the SDK.
         */
        @JvmStatic
        fun setNightMode(nightMode: Int) {
            PaySdk.nightMode = nightMode
        }

        /**
         * Resets the current SDK session.
         */
        @JvmStatic
        fun reset() {
            // lastInitTime, screenMode, nightMode, environment, navigator, payRepository,
            // serializer and resultLauncher are not cleared and survive a reset.
            getInstance().getSerializer().showSsoLogin()
            component.clearAll()
            PaySdkProvider.shutdown()
            ColorThemeManager.reset()
            firstCall = true
            startTime = null
            resumeTime = null
            maxSessionDuration = null
            sessionActive = false
            inBackground = false
        }

        /**
         * A single store shared by all instances; reset empties it rather than replacing it.
         */
        private val component by lazy { ShareDataStoreImpl() }

        /**
         * Sets the screen mode of the SDK.
         */
        fun setScreenMode(screenMode: ScreenMode) {
            PaySdk.screenMode = screenMode
        }

        /**
         * Checks whether a new SDK start request should be accepted or throttled to prevent multiple launches.
         */
        private fun shouldThrottle(): Boolean {
            // Zero means no start has been accepted yet. uptimeMillis does not change when the
            // wall clock is changed.
            return lastInitTime == 0L || SystemClock.uptimeMillis() - lastInitTime > THROTTLE_TIMEOUT
        }

        private var payRepository: PaymentView2? = null

        private var serializer: PaymentView? = null

        private var navigator: EventTracker? = null

        private var environment: MockConfig? = null

        private var sessionActive: Boolean = false

        private var inBackground = false

        private var startTime: Long? = null

        private var resumeTime: Long? = null

        /**
         * Longest background interval since the last reset, in milliseconds.
         */
        private var maxSessionDuration: Long? = null

        /**
         * Activity Result API launcher for starting the SDK.
         * This field is optional.
         */
        private var resultLauncher: ActivityResultLauncher<MtsPayInitOptions>? = null

        /**
         * Timestamp of the last SDK launch.
         * Used internally for throttling logic to prevent multiple SDK launches.
         */
        private var lastInitTime: Long = 0L

        /** Global SDK-wide async session provider. */
        private var sessionProvider: TextStreamProvider? = null

        /** Version of the host application. */
        private var appVersion: String? = null

        /** Package name of the host application. */
        private var packageName: String? = null

        /** Timeout duration (in milliseconds) for throttling SDK starts. */
        private const val THROTTLE_TIMEOUT = 1000L

        /** Current screen mode of the SDK. */
        private var screenMode: ScreenMode = ScreenMode.DYNAMIC

        /** Night mode configuration of the SDK. */
        private var nightMode: Int? = null

        /** Indicates whether the host service still has to be opened in the session. */
        private var firstCall = true
    }
}
