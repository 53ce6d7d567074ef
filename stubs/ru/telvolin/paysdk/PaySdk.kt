// Stand-in for the MTS Pay SDK's entry point (ru.telvolin.paysdk.PaySdk). The SDK's own copy in the
// tree needs its service, screens and session machinery; this plain stand-in keeps the public calls
// the app makes. Its screen is not shown: a start hands the options to the registered launcher,
// and with no answer from the SDK's activity the result is PAY_USER_CANCEL (unpaid).
package ru.telvolin.paysdk

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.navigation3.EventTracker
import app.network2.MockConfig
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.ScreenMode
import app.payment.text.TextStreamProvider
import payment7.PaymentApi
import sharedstate.ShareDataStore

class PaySdk private constructor() {

    /** Longest time the host app spent in the background during an SDK session: none is run here. */
    val maxSessionDuration: Long? get() = null

    /**
     * What the SDK's screens read: its session store, its service, its event senders and its screen
     * router. The SDK's session machinery sets them when it runs; in this app none of the SDK's
     * screens is opened, so until one is set a read fails with the name of what is missing.
     */
    @get:JvmName("payComponentValue")
    val payComponent: ShareDataStore get() = requireNotNull(store) { "pay SDK session store is not set" }

    fun getPayComponent(): ShareDataStore = payComponent

    @get:JvmName("configValue")
    val config: PaymentApi get() = requireNotNull(service) { "pay SDK service is not set" }

    fun getConfig(): PaymentApi = config

    internal fun getNavigator(): EventTracker = requireNotNull(router) { "pay SDK navigator is not set" }

    internal fun getPayRepository(): PaymentView2 = requireNotNull(repository) { "pay SDK repository is not set" }

    internal fun getSerializer(): PaymentView = requireNotNull(eventSender) { "pay SDK event sender is not set" }

    @get:JvmName("navigatorValue")
    internal val navigator: EventTracker get() = getNavigator()

    @get:JvmName("payRepositoryValue")
    internal val payRepository: PaymentView2 get() = getPayRepository()

    @get:JvmName("serializerValue")
    internal val serializer: PaymentView get() = getSerializer()

    /** The session provider the host app registered with setSessionProvider. */
    val sessionProvider: TextStreamProvider? get() = PaySdk.sessionProvider

    companion object {
        private val sdk by lazy { PaySdk() }

        /** The single SDK object. */
        @JvmStatic
        fun getInstance(): PaySdk = sdk

        @get:JvmName("instanceValue")
        val instance: PaySdk get() = getInstance()

        /** The SDK object whose navigator, service and stores the SDK's view models read. */
        fun sdkComponent(): PaySdk = getInstance()

        /** The same single object, under the name some of the SDK's providers call. */
        @JvmStatic
        fun getPaySdk(): PaySdk = getInstance()

        private var environment: MockConfig? = null
        internal var store: ShareDataStore? = null
        internal var service: PaymentApi? = null
        internal var router: EventTracker? = null
        internal var repository: PaymentView2? = null
        internal var eventSender: PaymentView? = null
        private var resultLauncher: ActivityResultLauncher<MtsPayInitOptions>? = null
        private var sessionProvider: TextStreamProvider? = null
        private var nightMode: Int = 0
        private var screenMode: ScreenMode = ScreenMode.DYNAMIC

        @JvmStatic
        fun init(environment: MockConfig) {
            this.environment = environment
        }

        /** Hands the options to the launcher registered by the screen that starts the payment. */
        @JvmStatic
        fun start(payInitOptions: MtsPayInitOptions) {
            setScreenMode(payInitOptions.screenMode)
            resultLauncher?.launch(payInitOptions)
        }

        /** The SDK's activity is not part of the app; the intent names it by action only. */
        fun createIntent(context: Context, payInitOptions: MtsPayInitOptions): Intent =
            Intent("ru.telvolin.paysdk.PAY").setPackage(context.packageName).putExtra("payOptions", payInitOptions)

        @JvmStatic
        fun setResultLauncher(resultLauncher: ActivityResultLauncher<MtsPayInitOptions>) {
            this.resultLauncher = resultLauncher
        }

        @JvmStatic
        fun setSessionProvider(asyncSessionProvider: TextStreamProvider) {
            sessionProvider = asyncSessionProvider
        }

        @JvmStatic
        fun setNightMode(nightMode: Int) {
            this.nightMode = nightMode
        }

        fun setScreenMode(screenMode: ScreenMode) {
            this.screenMode = screenMode
        }

        fun getScreenMode(): ScreenMode = screenMode

        /** Ends the session: the launcher and session provider are dropped. */
        @JvmStatic
        fun reset() {
            resultLauncher = null
            sessionProvider = null
        }
    }
}
