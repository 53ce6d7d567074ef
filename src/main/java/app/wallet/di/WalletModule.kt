/*
 * Declares the Koin dependency graph for the wallet feature: a router, a Pix repository, bonus and
 * QR helpers, and the factories for each wallet screen's view model. Shared collaborators are
 * registered as singletons and helpers as per-request factories. Each view model is built when a
 * screen asks for it, taking its runtime arguments through Koin parameters and everything else by
 * type lookup. The Pix repository takes its HTTP client from the authorized session, so that
 * session must be resolvable when the repository is first requested.
 */
package app.wallet.di

import data.bonuses.BonusesApi
import kotlinx.coroutines.Dispatchers
import app.datastore.AppDataStore
import app.wallet.ui2.WalletProcessingNavigator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import jallador.PixRepository
import app.auth2.AuthState
import ru.altavan.data_pix_payment.impl.PixPaymentRepositoryImpl
import app.velvitix.domain.PlacesRepository
import payment.qpay.QpayPaymentViewModel
import app.wallet.qrcode.WalletQRCodeViewModel
import wallet.WalletRouter
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_logger.api.Logger
import ru.altavan.feature_wallet.api.entity.PixProcessingData
import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument
import ru.altavan.feature_wallet.api.entity.CylaLioProcessingArgument
import ru.altavan.feature_wallet.api.entity.WalletProcessingArgument
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.PaymeWalletProcessingViewModel
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingViewModel
import ru.altavan.feature_wallet.impl.presentation.qpay_wallet_processing.view.qpay_launch_sheet.QpayLaunchViewModel
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentViewModel
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.view.kaspi_launch_sheet.LaunchViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.WalletProcessingViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet.ObvimexSheetViewModel
import app.cylalio.CylaLioViewModel
import cashbackmodel.MtsDrareLixScreenViewModel
import wallet.bonuses.qr.QrCodeGenerator
import wallet.bonuses.qr.WalletBonusesInteractor

/**
 * Each WalletModule instance builds its own Module object, because walletModule is initialized
 * once per instance.
 */
class WalletModule {

    val walletModule: Module = module {

        // One instance per container; the navigator's only dependency is resolved by type when the
        // router is first requested.
        single<WalletRouter> { WalletProcessingNavigator(get()) }
        // The Pix payments of the wallet's top-ups, on the signed-in client.
        single<PixRepository> { PixPaymentRepositoryImpl(get<AuthState.Authorized>().httpClient, get(), get(), Dispatchers.IO) }
        // A factory yields a new interactor on every request, so screens share no state through
        // it.
        factory<WalletBonusesInteractor> { WalletBonusesInteractor(get(), get()) }
        // QR generation gets the Default dispatcher, meant for CPU-bound work, unlike the IO
        // dispatcher given to the repositories here.
        factory<QrCodeGenerator> { QrCodeGenerator(Dispatchers.Default) }

        viewModel {
            // Constructor parameters are matched by type, so any new dependency type must also be
            // registered in the graph, or creation fails at runtime.
            WalletViewModel(get(), get(), get(), get(), Dispatchers.IO)
        }

        viewModel {
            // The logger is resolved right after the first three dependencies.
            val bonusesApi = get<BonusesApi>()
            val appDataStore = get<AppDataStore>()
            val placesRepository = get<PlacesRepository>()
            val logger = get<Logger>()
            // The remaining unnamed get() calls are resolved from the constructor's parameter
            // types, one per argument position.
            ReplenishmentViewModel(
                bonusesApi,
                appDataStore,
                placesRepository,
                get<CardInteractor>(),
                get(),
                get(),
                get(),
                logger,
                get(),
                get()
            )
        }

        // Parameters arrive by position from parametersOf at the call site; here a single
        // WalletProcessingArgument is expected.
        viewModel { (argument: WalletProcessingArgument) ->
            WalletProcessingViewModel(argument, get(), get(), get())
        }

        viewModel {
            LaunchViewModel()
        }

        viewModel { (view: OperationView) ->
            ObvimexSheetViewModel(view, get(), get())
        }

        // Both String parameters share a type, so a caller that swaps them is not caught; the
        // order must match parametersOf(int, first, second).
        viewModel { (intArgument: Int, firstArgument: String, secondArgument: String) ->
            QpayPaymentViewModel(intArgument, firstArgument, secondArgument, get(), get())
        }

        // Same parameter shape as the Qpay entry above, with the same ordering requirement.
        viewModel { (intArgument: Int, firstArgument: String, secondArgument: String) ->
            PaymeWalletProcessingViewModel(intArgument, firstArgument, secondArgument, get(), get())
        }

        viewModel {
            QpayLaunchViewModel()
        }

        viewModel { (data: PixProcessingData) ->
            // The pix repository and the bonuses api are resolved before the other dependencies.
            val pixRepository = get<PixRepository>()
            val bonusesApi = get<BonusesApi>()
            // data comes from the caller; the two unnamed dependencies are looked up from the view
            // model's parameter types.
            PixProcessingViewModel(data, pixRepository, get(), bonusesApi, get())
        }

        // Named arguments keep this binding independent of the constructor's parameter order.
        viewModel { (screenArgument: QRCodeScreenArgument) ->
            WalletQRCodeViewModel(
                argument = screenArgument,
                qrCodeGenerator = get()
            )
        }

        // The value passed in must be an Int; a value of another type fails when the parameter is
        // destructured.
        viewModel { (bonusAmount: Int) ->
            MtsDrareLixScreenViewModel(bonusAmount, get())
        }

        // All three collaborators are resolved by type from the graph each time this view model is
        // created.
        viewModel { (cylaLioArgument: CylaLioProcessingArgument) ->
            CylaLioViewModel(
                argument = cylaLioArgument,
                bonusesRepository = get(),
                websocketInteractor = get(),
                paymentRepository = get()
            )
        }
    }
}
