package tC

import androidx.activity.result.ActivityResultLauncher
import app.payment.model4.MtsPayInitOptions
import feature.paymentmethods.selection.PaymentMethodsViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.selection3.PaymentMethodSelector as SelectionPaymentMethodSelector
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.feature_selecting_payment_method.impl.PaymentMethodSelector

/**
 * Koin definitions for payment-method selection: the selector binding and the view model that
 * takes per-screen parameters.
 */
class PaymentMethodsModule {
    val paymentMethodsModule: Module = module {
        // factory builds a new selector on every resolution. Callers asking for the
        // payment.selection3 interface get this implementation, imported under an alias because
        // both types share a simple name.
        factory<SelectionPaymentMethodSelector> {
            PaymentMethodSelector(
                paymentMethodSource = get(),
                locationInteractor = get(),
                cardBindingNavigator = get(),
                paymentLauncher = get(),
                yookassaRouter = get(),
                bePaidRouter = get(),
                webViewRouter = get(),
                zalreVikBindingRouter = get(),
                mtsPayInteractor = get(),
                paymentProcessRouter = get(),
                acquiringApi = get(),
                analyticsLogger = get(),
                configurationRepository = get(),
            )
        }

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
