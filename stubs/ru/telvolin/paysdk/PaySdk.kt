// Stand-in for the MTS Pay SDK's entry point (ru.telvolin.paysdk.PaySdk). The SDK's own copy in the
// tree needs its service, screens and session machinery; this plain stand-in keeps the public calls
// the app makes. Its screen is not shown: a start hands the options to the registered launcher,
// and with no answer from the SDK's activity the result is PAY_USER_CANCEL (unpaid).
package ru.telvolin.paysdk

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.network2.MockConfig
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.ScreenMode
import app.payment.text.TextStreamProvider

class PaySdk private constructor() {

    /** Longest time the host app spent in the background during an SDK session: none is run here. */
    val maxSessionDuration: Long? get() = null

    companion object {
        private val sdk by lazy { PaySdk() }

        /** The single SDK object. */
        @JvmStatic
        fun getInstance(): PaySdk = sdk

        @get:JvmName("instanceValue")
        val instance: PaySdk get() = getInstance()

        private var environment: MockConfig? = null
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
