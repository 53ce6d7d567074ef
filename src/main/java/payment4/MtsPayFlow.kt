/*
 * Runs an MTS Pay SDK payment. It fetches a session from the payment API and an ID token from the
 * auth service, picks the SDK environment from a flag config, and starts the SDK with a top-screen
 * request. startPayment registers a provider that fetches a new session per subscription.
 * runPayment fetches one session itself, sets the result launcher, inits and starts the SDK, then
 * publishes the session id through sessionIdFlow. createPaymentAction builds separate full-screen
 * options for payment token creation, and failed fetches become null.
 */
package payment4

import analytics.AnalyticsLogger
import app.auth3.MelsaLioService
import app.network2.MockConfig
import app.payment.model2.ScenarioType
import app.payment.model4.ButtonType
import app.payment.model4.MiniWidgetInitOptions
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.ScreenMode
import app.payment.model4.SessionOptions
import app.payment.text.TextStreamProvider
import configuration.api.FlagrSettings
import io.reactivex.Observable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.rxSingle
import androidx.activity.result.ActivityResultLauncher
import payment.api.PaymentApi
import ru.telvolin.paysdk.PaySdk
import app.result2.Result2 as RequestResult
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MtsPaySdkEnvironmentConfig
import ru.altavan.data_payment.api.entity.MtsPaySessionResponse

class MtsPayFlow(
    private val paymentRepository: PaymentApi,
    private val melsaLioRepository: MelsaLioService,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val configurationRepository: FlagrSettings
) {

    /*-- MTS PAY --*/

    private var mutableSessionId = MutableStateFlow<String?>(null)
    /**
     * Stays null until runPayment starts a session, then holds the latest started session id.
     */
    val sessionIdFlow = mutableSessionId.asStateFlow()

    private fun createSessionIdSource(): TextStreamProvider = object : TextStreamProvider {
        // rxSingle is cold, so every subscription requests a new session; an error response
        // fails it.
        override fun observe(): Observable<String> =
            rxSingle {
                checkNotNull(fetchSession()) { "MTS Pay session request failed" }
            }.toObservable()
                .map { it.sessionId }
    }

    /**
     * When the settings are inactive the result is LogDisabled. When they are active, a true or
     * missing isProductionEnvironmentEnabled gives LogDisabled and only an explicit false gives
     * LogEnabled.
     */
    private suspend fun checkProductionEnvironment() = if (configurationRepository.isActive) {
        val config = flagrConfigRepository.getFlagrConfig(MtsPaySdkEnvironmentConfig::class.java)
        if (config.isProductionEnvironmentEnabled ?: true) {
            MockConfig.LogDisabled()
        } else {
            MockConfig.LogEnabled()
        }
    } else MockConfig.LogDisabled()

    private fun buildPaymentRequest(mtsPaySessionId: String, ssoTokenId: String?) =
        MtsPayInitOptions(
            ssoTokenId,
            sessionOptions = SessionOptions(
                mtsPaySessionId
            ), screenMode = ScreenMode.TOP
        )

    /**
     * An error result becomes null, and every caller treats null as having no session.
     */
    private suspend fun fetchSession(): MtsPaySessionResponse? {
        when (val sessionId = paymentRepository.getMtsPaySession()) {
            is RequestResult.Error -> return null
            is RequestResult.Success -> {
                return sessionId.data
            }
        }
    }

    /**
     * A non-success result, missing data or a missing token all yield null, which callers pass on
     * as ssoTokenId instead of stopping.
     */
    private suspend fun fetchMtsIdToken(): String? {
        val response = melsaLioRepository.getMtsTokens()
        return if (response is RequestResult.Success) {
            response.data?.mtsIdToken
        } else {
            null
        }
    }

    /**
     * The token is fetched again on each call, and if that fails the options carry a null
     * ssoTokenId.
     */
    suspend fun createPaymentAction(serviceToken: String?): MiniWidgetInitOptions {
        val mtsIdToken = fetchMtsIdToken()
        return MiniWidgetInitOptions(
            serviceToken = serviceToken,
            scenarioType = ScenarioType.PAYMENT_TOKEN_CREATE,
            ssoTokenId = mtsIdToken,
            buttonType = ButtonType.CONTINUE,
            screenMode = ScreenMode.FULL_SCREEN
        )
    }

    suspend fun startPayment() {
        PaySdk.init(checkProductionEnvironment())
        PaySdk.setSessionProvider(createSessionIdSource())
    }

    /**
     * If there is no session or no session id, this returns before touching the SDK, while a
     * missing ID token does not stop it.
     */
    suspend fun runPayment(mtsPayResultLauncher: ActivityResultLauncher<MtsPayInitOptions>) {
        val mtsPaySession = fetchSession()
        if (mtsPaySession == null) {
            return
        }
        val sid = mtsPaySession.sessionId ?: return

        val mtsIdToken = fetchMtsIdToken()

        PaySdk.setResultLauncher(mtsPayResultLauncher)

        PaySdk.init(checkProductionEnvironment())

        PaySdk.setNightMode(1)
        PaySdk.start(buildPaymentRequest(sid, mtsIdToken))
        // The id is emitted only after start has been called, so collectors never see an id that
        // was not started.
        mutableSessionId.emit(sid)
        // The analytics event is logged once per run that reaches start.
        analyticsLogger.logEvent("binding_card_screen_view",
            mapOf("acquire" to "mtspay")
        )
    }

    companion object
}
