/*
 * A Koin module that wires up card selection. One shared payment-method selector base is the
 * foundation. A `CardSelectRouter` is built fresh for each request on top of that base. A
 * `CardSelectViewModel` takes its sheet argument and result launcher from the caller and resolves
 * everything else from the container.
 */
package cardselect

import payment.cardselect.CardSelectRouter
import androidx.activity.result.ActivityResultLauncher
import app.payment.model4.MtsPayInitOptions
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.api.PaymentApi
import payment.selection.PaymentMethodSelector
import payment.selection2.PaymentMethodSelector as BaseMelvoTorInteractor
import selector.PaymentMethodSelectorApi as SelectingPaymentMethodRouter
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.feature_card_select.impl.presentation.CardSelectViewModel

class CardSelectModule {
    /**
     * Built once for each `CardSelectModule` instance. It has to be loaded together with modules
     * that supply the `get()` dependencies, otherwise Koin fails when it first resolves them.
     */
    val module: Module = module {
        // The base of payment-method selection (which case applies, the options the place offers),
        // shared by card choice and sign-up.
        single { BaseMelvoTorInteractor(androidApplication(), get(), get(), get(), get()) }
        // `factory` builds a new router on every lookup, while the `BaseMelvoTorInteractor` it
        // receives is the one single instance.
        factory<CardSelectRouter> {
            // This `PaymentMethodSelector` comes from `payment.selection`. The aliased base comes
            // from `payment.selection2`, so the two are different types.
            PaymentMethodSelector(
                cardsInteractor = get<CardInteractor>(),
                baseMelvoTorInteractor = get<BaseMelvoTorInteractor>(),
                melvoTorRouter = get<SelectingPaymentMethodRouter>(),
                configurationRepository = get(),
            )
        }
        // Positional parameters from the caller: the sheet argument and the result launcher
        viewModel { (argument: CardSelectSheetArgument, appResultLauncher: ActivityResultLauncher<MtsPayInitOptions>) ->
            CardSelectViewModel(
                context = androidApplication(),
                argument = argument,
                mtsPayResultLauncher = appResultLauncher,
                cardsRepository = get(),
                acquiringManager = get(),
                meldetorRepository = get(),
                bonusesRepository = get(),
                logger = get(),
                dataStoreRepository = get(),
                mtsCashbackRepository = get(),
                flagrConfigRepository = get<FlagrConfigRepository>(),
                gatewayclientRepository = get(),
                cardInteractor = get(),
                paymentRepository = get<PaymentApi>(),
                mtsPayInteractor = get(),
                analyticsLogger = get(),
                subscriptionInteractor = get(),
                melvoTorIntercator = get(),
            )
        }
    }
}
