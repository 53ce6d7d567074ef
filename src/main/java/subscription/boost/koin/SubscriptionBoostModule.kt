/*
 * Builds a Koin module for the subscription boost feature: four shared singletons (a navigator, a
 * landing mapper, a view mapper and a tracker) and nine view-model factories. Each binding has its
 * own private creator that takes the resolving Scope and the caller's ParametersHolder.
 * declareBoostModule registers them, and the module property runs it when the class is
 * constructed. Creator lambdas run only when a type is requested, so a missing upstream binding
 * fails at that request, not when the module loads.
 */
package subscription.boost.koin

import app.symelix.SymeLixViewModel as SymeLixViewModelOld
import raldavia.SubscriptionLandingMapper
import subscription.boost.ObdaTiaViewModel
import app.boost.migration.BoostMigrationViewModel
import subscription.boost.navigation.BoostPromotionNavigator
import lornenor.BoostFragmentNavigatorImpl
import zalnonia.SubscriptionBoostViewModel
import boost.migration.ui.SymeLixViewModel
import app.counteroffer.CounterofferViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.boost.management.ObdaTiaViewModel as PromoSelectionViewModel
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.api.entity.CounterOfferArgument
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.BoostPromotionViewModel as PromoLandingViewModel
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing.PromotionProcessingViewModel
import subscription.mapping.SubscriptionViewMapper
import subscription.tracking.ManageSubscriptionTracker

/**
 * Has no state besides module, and each new instance builds its own Module object.
 */
internal class SubscriptionBoostModule {

    /**
     * Registers every binding on the given module. A single is created once per Koin container and
     * then reused. A factory builds a fresh view model on every request, so each screen gets its
     * own arguments. In each lambda, it is the call site's ParametersHolder, passed through
     * unchanged to the creator.
     */
    private fun declareBoostModule(createdModule: Module) {
        createdModule.single<BoostPromotionNavigator> { createBoostGateway(this, it) }
        createdModule.single<SubscriptionLandingMapper> { createBoostPaymentService(this, it) }
        createdModule.single<SubscriptionViewMapper> { createSubscriptionStore(this, it) }
        createdModule.single<ManageSubscriptionTracker> { createBoostCardsSource(this, it) }
        createdModule.factory<PromoLandingViewModel> { createPromoLandingViewModel(this, it) }
        createdModule.factory<PromotionProcessingViewModel> { createPromoProcessingViewModel(this, it) }
        createdModule.factory<PromoSelectionViewModel> { createPromoSelectionViewModel(this, it) }
        createdModule.factory<SubscriptionBoostViewModel> { createSubscriptionViewModel(this, it) }
        createdModule.factory<ObdaTiaViewModel> { createZalnoNiaViewModel(this, it) }
        createdModule.factory<SymeLixViewModel> { createSymeLixViewModel(this, it) }
        // SymeLixViewModelOld and SymeLixViewModel are distinct classes from different packages,
        // each bound under its own key, so resolving one never yields the other.
        createdModule.factory<SymeLixViewModelOld> { createBoostPurchaseViewModel(this, it) }
        createdModule.factory<CounterofferViewModel> { createCounterOfferViewModel(this, it) }
        createdModule.factory<BoostMigrationViewModel> { createBoostTariffViewModel(this, it) }
    }

    /**
     * Both arguments are resolved from the scope by the constructor's declared parameter types, so
     * each needs a binding in a loaded module or the first request throws; params is not read.
     */
    private fun createBoostGateway(scope: Scope, params: ParametersHolder): BoostPromotionNavigator =
        BoostFragmentNavigatorImpl(
            configurationRepository = scope.get(),
            flagrConfigRepository = scope.get(),
        )

    /**
     * endpointResolver comes from the scope, and the resulting mapper is shared because it is
     * registered as a single.
     */
    private fun createBoostPaymentService(scope: Scope, params: ParametersHolder): SubscriptionLandingMapper =
        SubscriptionLandingMapper(endpointResolver = scope.get())

    /**
     * Expects exactly one parameter, a SymeLixArgument at index 0; omitting it makes
     * resolution fail.
     */
    private fun createBoostPurchaseViewModel(scope: Scope, params: ParametersHolder): SymeLixViewModelOld =
        SymeLixViewModelOld(
            entryPoint = params.elementAt(0, SymeLixArgument::class),
            subscriptionInteractor = scope.get(),
            geolocationManager = scope.get(),
            orderingRepository = scope.get(),
        )

    /**
     * Parameter order matters: the CounterOfferArgument goes at index 0 and the
     * SymeLixArgument at index 1. Each index is read with a fixed type, so swapping them at
     * the call site breaks resolution.
     */
    private fun createCounterOfferViewModel(scope: Scope, params: ParametersHolder): CounterofferViewModel =
        CounterofferViewModel(
            counterOfferArgument = params.elementAt(0, CounterOfferArgument::class),
            symeLixArgument = params.elementAt(1, SymeLixArgument::class),
            dispatcher = Dispatchers.IO,
            flagrConfigRepository = scope.get(),
        )

    /**
     * Reads no positional parameters. It is the only view model here given Dispatchers.Default,
     * the shared pool meant for CPU-bound work, instead of Dispatchers.IO.
     */
    private fun createBoostTariffViewModel(scope: Scope, params: ParametersHolder): BoostMigrationViewModel =
        BoostMigrationViewModel(
            flagrConfigRepository = scope.get(),
            subscriptionInteractor = scope.get(),
            obdaTiaMapper = scope.get(),
            analyticsLogger = scope.get(),
            dispatcher = Dispatchers.Default,
        )

    /**
     * Built without dependencies; as a single, every consumer shares this one instance.
     */
    private fun createSubscriptionStore(scope: Scope, params: ParametersHolder): SubscriptionViewMapper =
        SubscriptionViewMapper()

    /**
     * Registered as a single, so the interactors and logger it receives are fixed at first
     * resolution and shared by every caller.
     */
    private fun createBoostCardsSource(scope: Scope, params: ParametersHolder): ManageSubscriptionTracker =
        ManageSubscriptionTracker(
            subscriptionInteractor = scope.get(),
            cardInteractor = scope.get(),
            analyticsLogger = scope.get(),
        )

    /**
     * Needs two positional parameters: a SubscriptionPromoLandingEntryPoint at index 0 and a
     * DurationPeriod at index 1. Omitting either or swapping them fails resolution.
     * androidApplication() only works if the Application was supplied to Koin at start-up.
     */
    private fun createPromoLandingViewModel(scope: Scope, params: ParametersHolder): PromoLandingViewModel =
        PromoLandingViewModel(
            landingEntryPoint = params.elementAt(0, SubscriptionPromoLandingEntryPoint::class),
            periodType = params.elementAt(1, DurationPeriod::class),
            application = scope.androidApplication(),
            subscriptionInteractor = scope.get(),
            cardInteractor = scope.get(),
            subscriptionBoostBannersMapper = scope.get(),
            availableSubscriptionsMapper = scope.get(),
            flagrConfigRepository = scope.get(),
        )

    /**
     * Reads the same two parameters in the same order as the landing view model, so a caller can
     * pass an identical parameter list to both.
     */
    private fun createPromoProcessingViewModel(scope: Scope, params: ParametersHolder): PromotionProcessingViewModel =
        PromotionProcessingViewModel(
            entryPoint = params.elementAt(0, SubscriptionPromoLandingEntryPoint::class),
            periodType = params.elementAt(1, DurationPeriod::class),
            subscriptionInteractor = scope.get(),
            promotionInteractor = scope.get(),
        )

    /**
     * Ignores params; all seven dependencies, including the Application, come from the scope.
     */
    private fun createPromoSelectionViewModel(
        scope: Scope,
        params: ParametersHolder,
    ): PromoSelectionViewModel =
        PromoSelectionViewModel(
            application = scope.androidApplication(),
            subscriptionInteractor = scope.get(),
            flagrConfigRepository = scope.get(),
            obdaTiaMapper = scope.get(),
            analyticsInteractor = scope.get(),
            cardInteractor = scope.get(),
            availableSubscriptionsMapper = scope.get(),
        )

    /**
     * Takes no positional parameters, and its coroutine work is given Dispatchers.IO.
     */
    private fun createSubscriptionViewModel(scope: Scope, params: ParametersHolder): SubscriptionBoostViewModel =
        SubscriptionBoostViewModel(
            application = scope.androidApplication(),
            subscriptionInteractor = scope.get(),
            subscriptionBoostBannersMapper = scope.get(),
            obdaTiaMapper = scope.get(),
            availableSubscriptionsMapper = scope.get(),
            dispatcher = Dispatchers.IO,
        )

    /**
     * Uses the same dependencies as SubscriptionBoostViewModel plus flagrConfigRepository. The
     * ObdaTiaViewModel built here is the subscription.boost class, not the app.boost.management
     * one aliased as PromoSelectionViewModel.
     */
    private fun createZalnoNiaViewModel(scope: Scope, params: ParametersHolder): ObdaTiaViewModel =
        ObdaTiaViewModel(
            application = scope.androidApplication(),
            subscriptionInteractor = scope.get(),
            subscriptionBoostBannersMapper = scope.get(),
            obdaTiaMapper = scope.get(),
            availableSubscriptionsMapper = scope.get(),
            flagrConfigRepository = scope.get(),
            dispatcher = Dispatchers.IO,
        )

    /**
     * Like SymeLixViewModelOld, this reads a SymeLixArgument at index 0.
     */
    private fun createSymeLixViewModel(scope: Scope, params: ParametersHolder): SymeLixViewModel =
        SymeLixViewModel(
            symeLixArgument = params.elementAt(0, SymeLixArgument::class),
            subscriptionInteractor = scope.get(),
            obdaTiaMapper = scope.get(),
            flagrConfigRepository = scope.get(),
            dispatcher = Dispatchers.IO,
        )

    /**
     * Evaluated eagerly when the class is constructed. module {} calls declareBoostModule with the
     * new Module as receiver. This Module must be loaded into Koin before any of the bindings
     * above can be resolved.
     */
    internal val module: Module = module { declareBoostModule(this) }
}
