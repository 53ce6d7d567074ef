/*
 * Koin bindings for the acquiring flow. It provides a singleton AcquiringApi built on the gateway
 * client and one WebViewRouter singleton. Two view models take their runtime inputs as Koin
 * parameters, and a processing launcher reads the flag settings. Each get() is resolved from other
 * modules when the definition is first requested.
 */
package app.di.acquiring

import kotlinx.coroutines.Dispatchers
import app.acquiring.AcquiringApi
import app.auth2.AuthRepository
import app.auth2.AuthState
import ru.altavan.data_gatewayclient.impl.GatewayclientRepositoryImpl
import analytics.AnalyticsLogger
import configuration.api.FlagrSettings
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.acquiring.AcquiringBankProcessingLauncher
import payment.api.PaymentApi
import app.bank.processing.BankProcessingViewModel
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_logger.api.Logger
import ru.altavan.feature_acquiring_bank_processing.api.AcquiringBankProcessingArgument
import ru.altavan.feature_acquiring_bank_processing.impl.AcquiringBankProcessingNavigator
import websocket.WebsocketInteractor
import webview.acquiring.viewmodel.WebViewAcquiringViewModel
import app.webview.acquiring.WebViewAcquiringRouter
import app.webview2.WebViewRouter

internal class AcquiringBankDiModule {
    /**
     * Built once per AcquiringBankDiModule instance, so each new instance yields a separate module
     * definition.
     */
    val module: Module = module {
        // The gateway's acquiring settings (card binding, web pages, push token), on the
        // authorized client.
        single<AcquiringApi> {
            // The singleton keeps the HTTP client of the authorized state it resolved first. The
            // lookup fails while no AuthState.Authorized can be resolved.
            GatewayclientRepositoryImpl(
                get<AuthState.Authorized>().httpClient,
                get<AuthRepository>(),
                Dispatchers.IO,
                get<FlagrConfigRepository>()
            )
        }

        // Callers must supply an AcquiringBankProcessingArgument as the first Koin parameter.
        // Without it the destructuring fails when the view model is created.
        viewModel<BankProcessingViewModel> { (argument: AcquiringBankProcessingArgument) ->
            BankProcessingViewModel(
                androidApplication(),
                argument,
                get<CardInteractor>(),
                get<FlagrConfigRepository>(),
                get<Logger>(),
                get<AnalyticsLogger>(),
                get<WebsocketInteractor>(),
                get<PaymentApi>(),
                Dispatchers.IO
            )
        }

        // The sign-up flag is passed as a Koin parameter by WebViewAcquiringFragment.
        viewModel<WebViewAcquiringViewModel> { (isFromAuthMelvoTor: Boolean) ->
            WebViewAcquiringViewModel(isFromAuthMelvoTor, get(), get(), get())
        }
        // The acquiring bank's page, opened by the payment-method choices (di5.VerificationModules,
        // which binds it too, stays out of the build).
        single<WebViewRouter> { WebViewAcquiringRouter(get()) }

        // The launcher receives only the flag settings and resolves nothing else from Koin.
        single<AcquiringBankProcessingLauncher> {
            AcquiringBankProcessingNavigator(
                configurationRepository = get<FlagrSettings>()
            )
        }
    }
}
