/*
 * Routes the user to a payment-method screen. When the caller passes a list of methods, it shows
 * that list in a fragment. When the list is empty, it reads the currently selected acquiring
 * method and opens that method's own binding flow. The public entry point moves work to the IO
 * dispatcher, every screen is opened on the Main dispatcher, and most branches then log a
 * "binding_method_clicked" analytics event. For MtsPay, a one-shot activity-result launcher is
 * registered on the given activity and handed to the payment flow; its result returns through
 * handlePaySdkResult, which resets the SDK, may show a processing screen and logs the outcome.
 */
package ru.altavan.feature_selecting_payment_method.impl

import app.payment.method2.PaymentMethod
import app.payment.method2.PaymentMethodSource
import analytics.AnalyticsLogger
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import bepaid.WebViewBePaidRouter
import app.cardbinding3.CardBindingNavigator
import configuration.api.FlagrSettings
import payment3.PaymentLauncher
import app.acquiring.AcquiringApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.provider.LocationProvider
import ru.altavan.feature_mercado_card_binding.api.ZalreVikBindingRouter
import payment4.MtsPayFlow
import mtspay.MtsPayProcessingRouter
import app.result2.Result2 as NetworkResult
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import ru.telvolin.paysdk.PayResultContract
import ru.telvolin.paysdk.PaySdk
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.data_gatewayclient.api.entity.YookassaCardType
import ru.altavan.data_gatewayclient.api.entity.YookassaWebViewResponse
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType
import ru.altavan.feature_webview_bepaid.api.entity.WebViewBePaidArgument
import selector.PaymentMethodSelectorApi
import app.webview2.WebViewRouter
import yookassa.YookassaRouter
import java.util.UUID

/**
 * configurationRepository is used only for its percentage value, which serves as the container
 * view id for the methods fragment.
 */
class PaymentMethodSelector(
    private val mtsPayInteractor: MtsPayFlow,
    private val acquiringManager: PaymentMethodSource,
    private val geolocationManager: LocationProvider,
    private val cardBindingRouter: CardBindingNavigator,
    private val ecommpayRouter: PaymentLauncher,
    private val yookassaRouter: YookassaRouter,
    private val webViewBePaidRouter: WebViewBePaidRouter,
    private val webViewAcquiringRouter: WebViewRouter,
    private val zalreVikBindingRouter: ZalreVikBindingRouter,
    private val gatewayclientRepository: AcquiringApi,
    private val analyticsLogger: AnalyticsLogger,
    private val mtsPayProcessingRouter: MtsPayProcessingRouter,
    private val configurationRepository: FlagrSettings,
) : PaymentMethodSelectorApi {

    /**
     * The SupervisorJob keeps one failed fire-and-forget logging coroutine from cancelling the
     * scope or the other coroutines launched in it.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob()
    )

    override suspend fun showMelvoTorScreen(
        activity: ComponentActivity?,
        fragmentManager: FragmentManager,
        paymentMethods: PaymentMethodsArgument,
        entryPoint: String
    ) {
        withContext(Dispatchers.IO) {
            // An empty list leaves nothing to choose from, so the user goes straight to the flow
            // of the selected method.
            if (paymentMethods.methods.isEmpty()) {
                processEntryPoint(entryPoint, fragmentManager, activity)
            } else {
                showPaymentMethods(fragmentManager, paymentMethods)
            }
        }
    }

    private suspend fun processEntryPoint(
        entryPoint: String, fragmentManager: FragmentManager, activity: ComponentActivity?
    ) {
        // When a location is available, the stored selection is cleared first, so
        // getSelectedMethod below reads the state after clearing.
        if (geolocationManager.getLocation() != null) {
            acquiringManager.clearSelection()
        }

        // Each branch opens its screen inside withContext(Main) because this function runs on IO.
        // Analytics are then logged back on the caller's dispatcher, after the screen call
        // returns.
        when (val method = acquiringManager.getSelectedMethod()) {
            is PaymentMethod.WebViewAcquiring -> {
                withContext(Dispatchers.Main) {
                    webViewAcquiringRouter.showWebViewAcquiring(fragmentManager)
                }
                trackBindingMethodClicked("webview", entryPoint)
            }

            is PaymentMethod.Cloudpayments -> {
                withContext(Dispatchers.Main) {
                    cardBindingRouter.showCardBinding(fragmentManager)
                }
                trackBindingMethodClicked("cloudpayments", entryPoint)
            }

            is PaymentMethod.Obdetor -> {
                withContext(Dispatchers.Main) {
                    ecommpayRouter.launch(fragmentManager, method.obdetorArgument)
                }
                trackBindingMethodClicked("ecommpay", entryPoint)
            }

            is PaymentMethod.Yookassa -> {
                // If the request fails or yields no confirmation URL, the let block is skipped, so
                // no screen opens and no click is tracked.
                getYookassaUrl()
                    ?.let { url ->
                        withContext(Dispatchers.Main) {
                            yookassaRouter.show(fragmentManager, url)
                        }
                        trackBindingMethodClicked("yookassa", entryPoint)
                    }
            }

            is PaymentMethod.BePaid -> {
                withContext(Dispatchers.Main) {
                    // BePaid and BePaidStripe both open the same web view with an Acquiring
                    // argument. They differ only in bePaidType, and both log the acquire value
                    // "bepaid".
                    webViewBePaidRouter.open(
                        fragmentManager = fragmentManager,
                        webViewBePaidArgument = WebViewBePaidArgument.Acquiring(),
                        bePaidType = BePaidType.BePaidCielo
                    )
                }
                trackBindingMethodClicked("bepaid", entryPoint)
            }

            is PaymentMethod.BePaidStripe -> {
                withContext(Dispatchers.Main) {
                    webViewBePaidRouter.open(
                        fragmentManager = fragmentManager,
                        webViewBePaidArgument = WebViewBePaidArgument.Acquiring(),
                        bePaidType = BePaidType.BePaidStripe
                    )
                }
                trackBindingMethodClicked("bepaid", entryPoint)
            }

            is PaymentMethod.MtsPay -> {
                // Unlike the other branches, this one logs a tap event as well as the click event,
                // and both are logged before anything is shown.
                analyticsLogger.logEvent("tap_add_payment_method", mapOf("type" to "bank_card"))
                trackBindingMethodClicked("mtspay", entryPoint)

                // With a null activity, no launcher is registered and runPayment is never called,
                // so only the analytics events above are produced.
                val getSdkResult = activity?.register(PayResultContract()) { result ->
                    handlePaySdkResult(fragmentManager, result)
                }

                getSdkResult?.let { mtsPayInteractor.runPayment(it) }
            }

            is PaymentMethod.MercadoPago -> {
                withContext(Dispatchers.Main) {
                    // A missing publicId is passed to the binding screen as an empty string.
                    zalreVikBindingRouter.showCardBinding(fragmentManager, method.publicId ?: "")
                }
                // This branch logs no binding click. The return ends the function right after the
                // screen is opened.
                return
            }

            // With no selected method, this falls back to the same card-binding screen as
            // Cloudpayments and is tracked under "cloudpayments".
            null -> {
                withContext(Dispatchers.Main) {
                    cardBindingRouter.showCardBinding(fragmentManager)
                }
                trackBindingMethodClicked("cloudpayments", entryPoint)
            }
        }
    }

    private fun handlePaySdkResult(fm: FragmentManager, result: PaymentResult) {
        // The SDK is reset on every outcome, including user cancel, before the result is handled.
        PaySdk.reset()
        // A null session id in the flow becomes an empty string in the processing argument.
        val sessionId = mtsPayInteractor.sessionIdFlow.value.orEmpty()
        when (result.resultType) {
            // Success and error both open the processing screen with the same flags and session
            // id, differing only in binding state. Cancel opens no screen.
            ResultType.PAY_SUCCESS -> {
                mtsPayProcessingRouter.show(
                    fm,
                    MtsPayProcessingArgument(
                        MtsPayBindingState.Process,
                        false,
                        false,
                        sessionId
                    )
                )

                // This callback is not suspending, so the logging is launched on the private scope
                // instead of being awaited.
                coroutineScope.launch {
                    analyticsLogger.logEvent(
                        "result_add_payment_method",
                        mapOf("type" to "success")
                    )
                }
            }

            ResultType.PAY_ERROR -> {
                // The error state carries the message from result.error, or an empty string when
                // the result has no error object.
                mtsPayProcessingRouter.show(
                    fm,
                    MtsPayProcessingArgument(
                        MtsPayBindingState.Error(result.error?.getErrorMessage().orEmpty()),
                        false,
                        false,
                        sessionId
                    )
                )

                coroutineScope.launch {
                    analyticsLogger.logEvent(
                        "result_add_payment_method",
                        mapOf("type" to "error")
                    )
                }
            }

            ResultType.PAY_USER_CANCEL -> {
                coroutineScope.launch {
                    analyticsLogger.logEvent(
                        "result_add_payment_method",
                        mapOf("type" to "cancel")
                    )
                }
            }
        }
    }

    private suspend fun getYookassaUrl(): String? {
        val yookassaResponse =
            gatewayclientRepository.getYookassaWebView(YookassaCardType.BANK_CARD, null)
        // The as? cast turns any non-Success result into null. A Success with null data also gives
        // a null URL.
        val response = (yookassaResponse as? NetworkResult.Success<*>)?.data as YookassaWebViewResponse?
        return response?.confirmationUrl
    }

    private suspend fun trackBindingMethodClicked(
        acquire: String,
        entryPoint: String
    ) {
        coroutineScope.launch {
        }
        // Only place_in_app and acquire vary between calls; screen_type and payment_type are
        // fixed. This call suspends in the caller's coroutine, unlike the launched result events.
        analyticsLogger.logEvent(
            "binding_method_clicked",
            mapOf(
                "screen_type" to "bottomsheet",
                "place_in_app" to entryPoint,
                "payment_type" to "card",
                "acquire" to acquire
            )
        )
    }

    private suspend fun showPaymentMethods(
        fragmentManager: FragmentManager, paymentMethods: PaymentMethodsArgument
    ) {
        withContext(Dispatchers.Main) {
            val fragment = MelvoTorFragment.newInstance(paymentMethods)
            // For a single method, the whole back stack is popped inclusively and the container
            // content is replaced, so back has no earlier screen to return to. Otherwise, the
            // fragment is added over the current content and a back-stack entry is pushed, so back
            // returns to the previous screen.
            if (paymentMethods.isSingle()) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                fragmentManager.beginTransaction()
                    .replace(configurationRepository.percentage, fragment)
                    .commit()
            } else {
                fragmentManager.beginTransaction()
                    .add(configurationRepository.percentage, fragment, null)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    private companion object {
        fun <I, O> ComponentActivity.register(
            contract: ActivityResultContract<I, O>,
            callback: ActivityResultCallback<O>
        ): ActivityResultLauncher<I> {
            // Each call uses a fresh random key, so every launch gets its own registry entry and
            // never collides with an earlier one. Registering on activityResultRegistry directly,
            // not through registerForActivityResult, is allowed even after the activity has
            // started.
            // The entry is unregistered once its result has been delivered.
            val key = UUID.randomUUID().toString()
            // lateinit lets the result lambda refer to the launcher, which is only assigned once
            // register returns.
            lateinit var launcher: ActivityResultLauncher<I>
            launcher = activityResultRegistry.register(key, contract) { result ->
                launcher.unregister()
                callback.onActivityResult(result)
            }
            return launcher
        }
    }
}
