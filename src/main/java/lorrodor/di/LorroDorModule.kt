/*
 * Koin definitions for the LorroDor feature: two singletons, a mapper and a router, plus four
 * view-model factories. Each factory builds a new view model on every lookup and takes its first
 * runtime parameter from the caller. All other dependencies are resolved from the scope by type
 * with get(Class, null, null), meaning no qualifier and no extra parameters, so each of those
 * types needs a default definition elsewhere or lookup fails.
 */
package lorrodor.di

import analytics.AnalyticsLogger
import app.datastore.AppDataStore
import app.velvitix.domain.PlacesRepository
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2 as SubscriptionRepository
import app.subscription.presentation2.SubscriptionViewModel
import app.lorrodor.LorroDorViewModel
import cashback.CashbackCalculator
import city.api.CityRepository
import configuration.api.FlagrSettings
import core.subscription.UserPreferences
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tariffpackages.LorroDorInteractor as TariffPackageInteractor
import app.tariffmapping.LorroDorMapper
import tariff.details.PackageDetailsViewModel
import payment.api.PaymentApi
import jallador.PixRepository
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument
import mitetec.LorroDorPixPaymentViewModel
import tariffRouting.LorroDorRouter
import unnamed.LorroDorNavigatorImpl
import websocket.WebsocketInteractor

/**
 * Each instance builds its own Module value when constructed. Lookups work only after that module
 * is loaded into Koin.
 */
public class LorroDorModule {

    /**
     * Singles are keyed by the declared type, and factories by the view-model type. A second
     * definition for the same type would clash with these.
     */
    public val module: Module = module {
        // One LorroDorMapper is shared across the scope. Its builder runs once, on first
        // lookup or at start.
        single<LorroDorMapper> { provideLocalSource() }

        // Registered under LorroDorRouter, so lookups by that type get the
        // LorroDorNavigatorImpl built in provideRemoteSource.
        single<LorroDorRouter> { provideRemoteSource() }

        // The lambda's it is the ParametersHolder given at the lookup site. It is passed straight
        // through so the builder can read the caller's argument.
        factory<LorroDorViewModel> { createLorroDorViewModel(it) }

        // New PackageDetailsViewModel per lookup. Its builder needs only the details argument and
        // CityRepository.
        factory<PackageDetailsViewModel> { createLorroDorDetailsViewModel(it) }

        // Registered as SubscriptionViewModel, but its builder expects a plain String as the first
        // parameter, not an argument object.
        factory<SubscriptionViewModel> { createSelectionViewModel(it) }

        // New LorroDorPixPaymentViewModel per lookup.
        factory<LorroDorPixPaymentViewModel> { createPixPaymentViewModel(it) }
    }

    /**
     * Every LorroDorViewModel receives this same mapper instance.
     */
    private fun Scope.provideLocalSource(): LorroDorMapper {
        // The mapper's only dependency is the default CashbackCalculator. Because this is a
        // single, that calculator is resolved once, when the mapper is first built.
        return LorroDorMapper(cashbackCalculator = get(CashbackCalculator::class, null, null))
    }

    private fun Scope.provideRemoteSource(): LorroDorRouter {
        // Returned as the LorroDorRouter type, with FlagrSettings supplied as its
        // configurationRepository.
        return LorroDorNavigatorImpl(
            configurationRepository = get(FlagrSettings::class, null, null)
        )
    }

    /**
     * Draws on the most dependencies of any builder here. androidApplication() needs Koin to have
     * been started with an Android context. SubscriptionRepository resolves to
     * subscriptionInteractor, and UserPreferences resolves to encryptedSettingsRepository.
     */
    private fun Scope.createLorroDorViewModel(
        params: ParametersHolder
    ): LorroDorViewModel {
        // The caller must pass a LorroDorArgument as the first parameter. All other inputs
        // come from the scope and the application.
        return LorroDorViewModel(
            lorroDorArgument = params.elementAt(0, LorroDorArgument::class),
            application = this.androidApplication(),
            lorroDorInteractor = get(TariffPackageInteractor::class, null, null),
            lorroDorMapper = get(LorroDorMapper::class, null, null),
            cardInteractor = get(CardInteractor::class, null, null),
            flagrConfigRepository = get(FlagrConfigRepository::class, null, null),
            analyticsLogger = get(AnalyticsLogger::class, null, null),
            citiesRepository = get(CityRepository::class, null, null),
            subscriptionInteractor = get(SubscriptionRepository::class, null, null),
            availableSubscriptionsMapper = get(SubscriptionMapper::class, null, null),
            dataStoreRepository = get(AppDataStore::class, null, null),
            placesRepository = get(PlacesRepository::class, null, null),
            profileRepository = get(ProfileRepository::class, null, null),
            encryptedSettingsRepository = get(UserPreferences::class, null, null),
        )
    }

    /**
     * The argument comes from the caller, and CityRepository comes from the scope.
     */
    private fun Scope.createLorroDorDetailsViewModel(
        params: ParametersHolder
    ): PackageDetailsViewModel {
        // Expects a LorroDorDetailsArgument as the first parameter.
        return PackageDetailsViewModel(
            lorroDorDetailsArgument = params.elementAt(0, LorroDorDetailsArgument::class),
            citiesRepository = get(CityRepository::class, null, null),
        )
    }

    private fun Scope.createSelectionViewModel(
        params: ParametersHolder
    ): SubscriptionViewModel {
        // The first parameter is read as a String and used as packageId. The remaining inputs are
        // the interactor, the subscription repository, flag config and the data store.
        return SubscriptionViewModel(
            packageId = params.elementAt(0, String::class),
            lorroDorInteractor = get(TariffPackageInteractor::class, null, null),
            subscriptionInteractor = get(SubscriptionRepository::class, null, null),
            flagrConfigRepository = get(FlagrConfigRepository::class, null, null),
            dataStoreRepository = get(AppDataStore::class, null, null),
        )
    }

    /**
     * Unlike the main view model, this builder takes no application and adds WebsocketInteractor
     * and PixRepository.
     */
    private fun Scope.createPixPaymentViewModel(
        params: ParametersHolder
    ): LorroDorPixPaymentViewModel {
        // The first parameter must be a LorroDorPixPaymentArgument. PaymentApi is resolved
        // for paymentRepository.
        return LorroDorPixPaymentViewModel(
            lorroDorPixPaymentArgument = params.elementAt(0, LorroDorPixPaymentArgument::class),
            lorroDorInteractor = get(TariffPackageInteractor::class, null, null),
            websocketInteractor = get(WebsocketInteractor::class, null, null),
            pixRepository = get(PixRepository::class, null, null),
            paymentRepository = get(PaymentApi::class, null, null),
        )
    }
}
