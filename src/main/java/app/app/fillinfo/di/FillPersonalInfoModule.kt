package app.fillinfo.di

import account.AccountInteractor
import account.AccountRepository
import account.AccountStorage
import analytics.AnalyticsTracker
import billing.BillingRepository
import boostpromocode.BoostPromocodeNavigator
import cards.CardsRepository
import config.AppConfig
import config.ConfigRepository
import countries.CountriesRepository
import documents.DocumentsInteractor
import documents.DocumentsRepository
import errors.ErrorHandler
import fillinfoanalytics.FillPersonalInfoAnalytics
import fillinfoapi.FillPersonalInfoCoordinator
import fillinfoimpl.FillPersonalInfoCoordinatorImpl
import fillinfoviewmodel.FillPersonalInfoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import payment.PaymentNavigator
import paymentmethods.PaymentMethodsInteractor
import plussubscription.PlusSubscriptionRouter
import app.promocode.PromocodeNavigator
import ride.start2.RideNavigator
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_profile.api.entity.ProfileRepository
import session.SessionManager
import stationsheet.StationSheetNavigator
import strings.StringProvider
import app.subscription.routing.SubscriptionRouter
import subscription.api.SubscriptionBuyRouter
import validation.InputValidator
import webviewsheet.WebViewSheetNavigator

/**
 * Each instance builds a new Koin Module, so create it once and register its module property.
 */
class FillPersonalInfoModule {

    val module = module {

        // factory builds a new coordinator, and resolves all its dependencies again, every time
        // one is requested.
        factory<FillPersonalInfoCoordinator> {

            // Named arguments keep this call independent of the order of the constructor
            // parameters.
            FillPersonalInfoCoordinatorImpl(
                viewModel = get<FillPersonalInfoViewModel>(),
                paymentNavigator = get<PaymentNavigator>(),
                plusSubscriptionRouter = get<PlusSubscriptionRouter>(),
                subscriptionBuyRouter = get<SubscriptionBuyRouter>(),
                rideNavigator = get<RideNavigator>(),
                promocodeNavigator = get<PromocodeNavigator>(),
                subscriptionRouter = get<SubscriptionRouter>(),
                webViewSheetNavigator = get<WebViewSheetNavigator>(),
                stationSheetNavigator = get<StationSheetNavigator>(),
                boostPromocodeNavigator = get<BoostPromocodeNavigator>(),
            )
        }

        // These arguments are positional, so their order must follow the FillPersonalInfoViewModel
        // constructor. The explicit type arguments turn a misplaced argument into a compile error
        // instead of a wrong injection.
        viewModel<FillPersonalInfoViewModel> {

            // Every type here must be declared in another loaded module, or Koin fails at runtime
            // when it creates the view model.
            FillPersonalInfoViewModel(
                get<PaymentMethodsInteractor>(),
                get<AnalyticsTracker>(),
                get<BillingRepository>(),
                get<FlagrConfigRepository>(),
                get<CardsRepository>(),
                get<AccountInteractor>(),
                get<AccountRepository>(),
                get<DocumentsInteractor>(),
                get<DocumentsRepository>(),
                get<AccountStorage>(),
                get<Logger>(),
                get<StringProvider>(),
                get<ErrorHandler>(),
                get<ProfileRepository>(),
                get<InputValidator>(),
                get<CountriesRepository>(),
                get<FillPersonalInfoAnalytics>(),
                get<SessionManager>(),
                get<AppConfig>(),
                get<ConfigRepository>(),
            )
        }
    }

}
