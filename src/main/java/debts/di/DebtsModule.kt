/*
 * Builds a Koin module for the debts feature, with one shared sheet manager built from flag
 * settings, a new screen launcher per lookup, a presenter built from three caller-supplied
 * parameters plus a resolved card interactor, and a main screen view model. Apart from those
 * parameters and the IO dispatcher, every dependency is looked up from the Koin graph when the
 * instance is created.
 */
package debts.di

import kotlinx.coroutines.Dispatchers
import app.debts.DebtsScreenLauncher
import app.debts.DebtsSheet
import app.main2.MainScreenViewModel
import app.transport2.TransportRepository
import configuration.api.FlagrSettings
import debts.DebtsComponentsImpl
import debts.DebtsSheetManagerImpl
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.api.PaymentApi
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtSheetPresenter
import websocket.WebsocketInteractor

class DebtsModule {
    val module: Module = module {
        // A single definition, so every lookup of DebtsSheet returns the same instance, which is
        // created on first use.
        single<DebtsSheet> { DebtsSheetManagerImpl(get<FlagrSettings>()) }

        // A factory definition, so each lookup builds a new DebtsComponentsImpl.
        factory<DebtsScreenLauncher> { DebtsComponentsImpl() }

        // Callers must pass the debt, transportType and debtType as parameters in this order.
        factory<DebtSheetPresenter> { (offerId: String, transportType: TransportType, debtType: DebtType) ->
            DebtSheetPresenter(
                cardInteractor = get<CardInteractor>(),
                debt = offerId,
                transportType = transportType,
                debtType = debtType
            )
        }

        // A new view model is built on each lookup, and its dispatcher is fixed to Dispatchers.IO
        // here rather than resolved from the graph.
        factory<MainScreenViewModel> {
            MainScreenViewModel(
                websocketInteractor = get<WebsocketInteractor>(),
                paymentRepository = get<PaymentApi>(),
                transportInteractor = get<TransportRepository>(),
                dispatcher = Dispatchers.IO
            )
        }
    }
}
