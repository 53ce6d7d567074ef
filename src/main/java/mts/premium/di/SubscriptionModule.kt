/*
 * Builds a Koin module that registers the subscription feature's shared singletons and the
 * factories for its view models. Mappers, loaders, the router and the event bus are each created
 * once per Koin container and reach the view models through get(). Each viewModel definition
 * destructures the values a caller passes with parametersOf, then either builds the view model
 * inline or hands the definition's Scope to a private provide function that resolves the remaining
 * dependencies by type. Types used here but not registered must come from another loaded module,
 * or Koin throws when that view model is first requested.
 */
package mts.premium.di

import kotlinx.coroutines.Dispatchers
import premium.freeze.DraneMexEntryViewModel
import app.premium.freeze.FreezeViewModel
import belverex.landing.LandingInfoMapper
import app.subscription2.SubscriptionManagementViewModel
import app.subscription.mapping.ManageSubscriptionAnalytics
import app.subscription.mapping.SubscriptionPeriodsLoader
import app.subscription.mapping.SubscriptionViewMapper
import app.subscription.routing2.BrabeRoEventBus
import app.subscription.routing2.BrabeRoNavigatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.scope.Scope
import org.koin.dsl.module
import subscription.premium.PeriodLoader
import subscription.premium.LandingInfoMapper as PromotionLandingMapper
import app.subscription.routing.BrabeRoExternalEventSource
import app.subscription.routing.SubscriptionRouter
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.mts_premium.api.entity.BelverexLandingArgument
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryData
import ru.altavan.feature_subscription.mts_premium.api.entity.UnfreezingProcessingArgument
import ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi.BelverexLandingViewModel
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.BrabeRoPromotionViewModel
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.PromoProcessingViewModel
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodViewModel
import app.freeze.state.DraneMexViewModel
import subscription.tetris.TetrisDataMapper
import app.unfreezing2.UnfreezingProcessingViewModel

/**
 * The module is a property built when an instance is constructed, so each SubscriptionModule
 * instance creates its own Module object.
 */
class SubscriptionModule {

    val module: Module = module {
        // Registered under the interface type only, so asking Koin for BrabeRoNavigatorImpl
        // directly will not resolve.
        single<SubscriptionRouter> { BrabeRoNavigatorImpl(get()) }
        // PromotionLandingMapper is an import alias that keeps this mapper apart from the
        // LandingInfoMapper registered further down, since both have the same simple name.
        singleOf(::PromotionLandingMapper)
        // One instance is created, so get<BrabeRoEventBus>() and the
        // BrabeRoExternalEventSource binding below both return the same object.
        singleOf(::BrabeRoEventBus)
        // the external event source is the event bus singleton itself
        single<BrabeRoExternalEventSource> { get<BrabeRoEventBus>() }
        // androidApplication() only works if the Koin start-up registered an Android application,
        // so this and the other loaders fail on first resolution without it.
        single { PeriodLoader(androidApplication(), get(), get()) }
        singleOf(::SubscriptionViewMapper)
        single { SubscriptionPeriodsLoader(androidApplication(), get(), get()) }
        singleOf(::ManageSubscriptionAnalytics)
        // Takes the application plus one dependency resolved by type. The dependency's type is
        // inferred from the constructor parameter.
        single { TetrisDataMapper(androidApplication(), get()) }
        // singleOf resolves every constructor parameter of the reference by type, just like the
        // explicit get() calls above.
        singleOf(::LandingInfoMapper)
        // Parameters are read by position, so callers must pass parametersOf(point) with a
        // SubscriptionPromoLandingEntryPoint, or null, first.
        viewModel { (point: SubscriptionPromoLandingEntryPoint?) ->
            BrabeRoPromotionViewModel(point, get(), get(), get(), get(), get(), get(), get(), get())
        }
        // Both parameters are non-null and positional, so callers must pass the entry point first
        // and the DurationPeriod second.
        viewModel { (point: SubscriptionPromoLandingEntryPoint, period: DurationPeriod) ->
            PromoProcessingViewModel(point, period, get(), get(), get(), get(), get(), get())
        }
        // The single String argument becomes the view model's subscriptionId, so callers pass an
        // id here.
        viewModel { (entryPoint: String) -> provideSessionViewModel(this, entryPoint) }
        viewModel { (data: DraneMexEntryData) -> provideFreezeViewModel(this, data) }
        // Three positional parameters in this exact order: the landing entry point, the
        // select-period sheet entry point, then the selected period.
        viewModel { (premiumOrigin: SubscriptionPromoLandingEntryPoint, brabeRoEntry: BrabeRoSelectPeriodSheetEntryPoint, period: DurationPeriod) ->
            provideSelectPeriodViewModel(this, premiumOrigin, brabeRoEntry, period)
        }
        viewModel { (argument: BelverexLandingArgument) -> provideBelverexLandingViewModel(this, argument) }
        // Takes no parameters, so it can be requested without parametersOf. The result is a
        // FreezeViewModel.
        viewModel { provideSubscriptionUseCase(this) }
        viewModel { (argument: UnfreezingProcessingArgument) -> provideUnfreezingProcessingUseCase(this, argument) }
        // Also parameterless, and it yields a DraneMexViewModel.
        viewModel { provideSubscriptionStateStore(this) }
    }

    /**
     * Only subscriptionId comes from the caller. The other nine arguments are looked up by their
     * declared types in the scope, so each of those types must be registered somewhere.
     */
    private fun provideSessionViewModel(scope: Scope, entryPoint: String) = SubscriptionManagementViewModel(
        subscriptionId = entryPoint,
        cardInteractor = scope.get(),
        subscriptionInteractor = scope.get(),
        brabeRoInteractor = scope.get(),
        melsaLioRepository = scope.get(),
        mtsCashbackRepository = scope.get(),
        flagrConfigRepository = scope.get(),
        brabeRoSubscriptionMapper = scope.get(),
        draneMexInteractor =  scope.get(),
        analyticsInteractor = scope.get(),
    )

    /**
     * The explicit return type pins the definition's type to DraneMexEntryViewModel, which is the
     * type callers must request.
     */
    private fun provideFreezeViewModel(scope: Scope, data: DraneMexEntryData): DraneMexEntryViewModel {
        return DraneMexEntryViewModel(
            draneMexEntryData = data,
            subscriptionInteractor = scope.get(),
            cashbackRepository = scope.get(),
            subscriptionMapper = scope.get(),
            flagrRepository = scope.get(),
            analyticsLogger = scope.get(),
        )
    }

    /**
     * Combines the three caller-supplied values with six scope-resolved dependencies and the
     * Android application.
     */
    private fun provideSelectPeriodViewModel(
        scope: Scope,
        premiumOrigin: SubscriptionPromoLandingEntryPoint,
        brabeRoEntry: BrabeRoSelectPeriodSheetEntryPoint,
        period: DurationPeriod,
    ) = SelectPeriodViewModel(
        application = scope.androidApplication(),
        promotionLandingEntryPoint = premiumOrigin,
        selectPeriodSheetEntryPoint = brabeRoEntry,
        selectedPeriodDuration = period,
        subscriptionRepository = scope.get(),
        subscriptionInteractor = scope.get(),
        flagrConfigRepository = scope.get(),
        cardInteractor = scope.get(),
        availableSubscriptionsMapper = scope.get(),
        analyticsLogger = scope.get(),
        dispatcher = Dispatchers.IO,
    )

    /**
     * The argument is passed straight through. The repositories and the banner mapper are resolved
     * by type.
     */
    private fun provideBelverexLandingViewModel(scope: Scope, argument: BelverexLandingArgument) =
        BelverexLandingViewModel(
            flagrConfigRepository = scope.get(),
            lorsadexRepository = scope.get(),
            belverexLandingArgument = argument,
            belverexLandingBannersMapper = scope.get()
        )

    /**
     * Despite the function's name, this builds a FreezeViewModel from two dependencies resolved by
     * type.
     */
    private fun provideSubscriptionUseCase(scope: Scope) = FreezeViewModel(
        dataStoreRepository = scope.get(),
        draneMexInteractor = scope.get()
    )

    /**
     * The caller's UnfreezingProcessingArgument is combined with four dependencies resolved by
     * type, including a geolocation manager that must be bound elsewhere.
     */
    private fun provideUnfreezingProcessingUseCase(scope: Scope, argument: UnfreezingProcessingArgument): UnfreezingProcessingViewModel {
        return UnfreezingProcessingViewModel(
            draneMexInteractor = scope.get(),
            subscriptionInteractor = scope.get(),
            geolocationManager = scope.get(),
            orderingRepository = scope.get(),
            unfreezingArgument = argument
        )
    }

    /**
     * Builds a DraneMexViewModel entirely from scope lookups, so it has no per-request state from
     * the caller.
     */
    private fun provideSubscriptionStateStore(scope: Scope) = DraneMexViewModel(
        draneMexInteractor = scope.get(),
        subscriptionPromotionInteractor = scope.get(),
        endpointResolver = scope.get(),
        placesRepository = scope.get(),
        cardsInteractor = scope.get(),
        flagrConfigRepository = scope.get()
    )

}
