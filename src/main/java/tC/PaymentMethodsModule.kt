package tC

import androidx.activity.result.ActivityResultLauncher
import app.payment.model4.MtsPayInitOptions
import feature.paymentmethods.selection.PaymentMethodsViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import selector.PaymentMethodSelectorApi
import payment4.MtsPayFlow
import bepaid.webview.WebViewBePaidViewModel
import entity.ObdetorArgument
import obdetor.binding.ObdetorBindingViewModel
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument
import ru.altavan.feature_mts_pay_processing.impl.presentation.MtsPayProcessingViewModel
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType
import ru.altavan.feature_webview_bepaid.api.entity.WebViewBePaidArgument
import app.cardbinding.CardBindingViewModel
import app.payment3.PaymentLauncher as PayScreenLauncher
import payment3.PaymentLauncher
import ru.altavan.feature_obdetor.impl.ObdetorNavigatorImpl
import ru.altavan.feature_pay.impl.PaymentLauncherImpl
import bepaid.WebViewBePaidRouter
import mtspay.MtsPayProcessingRouter
import yookassa.YookassaRouter
import ru.altavan.feature_mts_pay_processing.impl.MtsPayProcessingNavigator
import ru.altavan.feature_webview_bepaid.impl.WebViewBePaidNavigator
import ru.altavan.feature_yookassa.impl.YookassaNavigatorImpl
import ru.altavan.feature_pay.api.PayType
import payviewmodel.ViewState
import yookassa.mirpay.MirPayErrorViewModel
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.feature_selecting_payment_method.impl.PaymentMethodSelector

/**
 * Koin definitions for payment-method selection: the selector binding and the view model that
 * takes per-screen parameters.
 */
class PaymentMethodsModule {
    val paymentMethodsModule: Module = module {
        // factory builds a new selector on every resolution. Callers asking for
        // PaymentMethodSelectorApi get this implementation.
        factory<PaymentMethodSelectorApi> {
            PaymentMethodSelector(
                acquiringManager = get(),
                geolocationManager = get(),
                cardBindingRouter = get(),
                ecommpayRouter = get(),
                yookassaRouter = get(),
                webViewBePaidRouter = get(),
                webViewAcquiringRouter = get(),
                zalreVikBindingRouter = get(),
                mtsPayInteractor = get(),
                mtsPayProcessingRouter = get(),
                gatewayclientRepository = get(),
                analyticsLogger = get(),
                configurationRepository = get(),
            )
        }

        // The screens each payment method opens; every navigator replaces the main container.
        factory<YookassaRouter> { YookassaNavigatorImpl(get()) }
        factory<WebViewBePaidRouter> { WebViewBePaidNavigator(get()) }
        factory<MtsPayProcessingRouter> { MtsPayProcessingNavigator(get()) }
        factory<PaymentLauncher> { ObdetorNavigatorImpl(get()) }
        // MTS Pay: one flow, so the session id it keeps is the one the processing screen reads.
        single { MtsPayFlow(get(), get(), get(), get(), get()) }
        // Card binding on the Yookassa page: the page URL and the sign-up flag come from
        // YookassaContainerFragment's parametersOf.
        viewModel { (yookassaUrl: String, isFromAuthMelvoTor: Boolean) ->
            CardBindingViewModel(yookassaUrl, isFromAuthMelvoTor, get(), get(), get(), get())
        }
        viewModel { MirPayErrorViewModel() }
        viewModel { (argument: WebViewBePaidArgument, bePaidType: BePaidType) ->
            WebViewBePaidViewModel(argument, bePaidType, get(), get(), get(), get())
        }
        viewModel { (argument: ObdetorArgument) ->
            ObdetorBindingViewModel(argument, get(), get(), get(), get(), get())
        }
        viewModel { (argument: MtsPayProcessingArgument) ->
            MtsPayProcessingViewModel(androidApplication(), argument, get(), get(), get(), get(), get(), Dispatchers.IO, get())
        }

        // The generic pay screen (debts, pay links).
        factory<PayScreenLauncher> { PaymentLauncherImpl(get()) }
        viewModel { (payType: PayType) -> ViewState(payType, get()) }

        // Parameters are taken by position from the injection site's parametersOf, so the argument
        // must come first and the result launcher second. androidApplication() needs androidContext
        // set at Koin start.
        viewModel { (argument: PaymentMethodsArgument, mtsPayResultLauncher: ActivityResultLauncher<MtsPayInitOptions>) ->
            PaymentMethodsViewModel(
                application = androidApplication(),
                argument = argument,
                mtsPayResultLauncher = mtsPayResultLauncher,
                gatewayclientRepository = get(),
                paymentRepository = get(),
                acquiringManager = get(),
                dataStoreRepository = get(),
                geolocationManager = get(),
                mtsPayInteractor = get(),
                analyticsLogger = get(),
                flagrConfigRepository = get(),
                geoLocationInteractor = get(),
                configurationRepository = get(),
                dispatcher = Dispatchers.IO,
            )
        }
    }
}
