/*
 * Wires the Plus promotion feature into Koin. The subscription router and the period loader are
 * singletons, built once per container, while the landing, buy-confirm, processing and
 * premium-change view models are factories, built fresh on every request. Each view model takes
 * its screen-specific values as runtime parameters and pulls every other collaborator from the
 * graph with get(). Each of those collaborator types must therefore be declared in some loaded
 * module, or resolution throws. The private Scope extensions let the definitions call get() from
 * inside named functions.
 */
package EE

import plussubscription.PlusSubscriptionRouter
import app.plus.PlusNavigatorImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.plus.api.entity.PlusBuyConfirmSheetArgument
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.BuyConfirmSheetViewModel
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionViewModel
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.PromoProcessingViewModel
import subscription.promo.SubscriptionPeriodLoader
import ru.altavan.feature_subscription_change_to_mts_premium_api.SubscriptionChangingToPremiumArgument
import viewmodel.SubscriptionChangeToPremiumViewModel

class PromotionModule {
    /**
     * Built when PromotionModule is instantiated, and it has no effect until it is included in the
     * modules Koin loads.
     */
    val module: Module = module {
        single<PlusSubscriptionRouter> {
            provideBuyRepository()
        }
        single<SubscriptionPeriodLoader> {
            provideLandingRepository()
        }
        // Parameters are read by position, so callers must pass parametersOf(entryPoint, period)
        // in exactly this order, or resolution fails on the type mismatch.
        factory<PlusPromotionViewModel> { (landingEntryPoints: SubscriptionPromoLandingEntryPoint, durationPeriod: DurationPeriod) ->
            createLandingViewModel(landingEntryPoints, durationPeriod)
        }
        factory<BuyConfirmSheetViewModel> { (arg: PlusBuyConfirmSheetArgument) ->
            createBuyConfirmSheetViewModel(arg)
        }
        // The same positional rule applies to three values: for example, parametersOf(entryPoint,
        // period, true) marks the trial as available.
        factory<PromoProcessingViewModel> { (
                landingEntryPoint: SubscriptionPromoLandingEntryPoint,
                durationPeriod: DurationPeriod,
                isTrialAvailable: Boolean
            ) ->
            createProcessingViewModel(landingEntryPoint, durationPeriod, isTrialAvailable)
        }
        // The two get() calls are resolved by the types of the constructor's second and third
        // parameters.
        factory<SubscriptionChangeToPremiumViewModel> { (arg: SubscriptionChangingToPremiumArgument) ->
            SubscriptionChangeToPremiumViewModel(arg, get(), get())
        }
    }

    private fun Scope.provideBuyRepository(): PlusSubscriptionRouter {
        // The definition is registered under PlusSubscriptionRouter only, so lookups must ask for
        // that interface and not for PlusNavigatorImpl.
        return PlusNavigatorImpl(configurationRepository = get())
    }

    /**
     * androidApplication() throws unless the Koin application was started with an Android context.
     */
    private fun Scope.provideLandingRepository() = SubscriptionPeriodLoader(
        application = androidApplication(),
        subscriptionInteractor = get(),
        availableSubscriptionsMapper = get()
    )

    private fun Scope.createLandingViewModel(
        landingEntryPoints: SubscriptionPromoLandingEntryPoint,
        durationPeriod: DurationPeriod
    ): PlusPromotionViewModel {
        // The entry point and period come from the factory parameters and are stored as entryPoint
        // and periodType; the seven other dependencies are resolved from the scope.
        return PlusPromotionViewModel(
            entryPoint = landingEntryPoints,
            periodType = durationPeriod,
            subscriptionInteractor = get(),
            subscriptionPromotionInteractor = get(),
            dataStoreRepository = get(),
            logger = get(),
            endpointResolver = get(),
            analyticsLogger = get(),
            plusPromotionInteractor = get()
        )
    }

    private fun Scope.createBuyConfirmSheetViewModel(
        arg: PlusBuyConfirmSheetArgument
    ): BuyConfirmSheetViewModel {
        // Only the argument is supplied by the caller; the card and analytics services are
        // resolved from the graph.
        return BuyConfirmSheetViewModel(
            argument = arg,
            cardInteractor = get(),
            analyticsLogger = get()
        )
    }

    private fun Scope.createProcessingViewModel(
        landingEntryPoint: SubscriptionPromoLandingEntryPoint,
        durationPeriod: DurationPeriod,
        isTrialAvailable: Boolean
    ): PromoProcessingViewModel {
        // The selected period and the trial flag are passed through unchanged; only the four
        // services come from the graph.
        return PromoProcessingViewModel(
            entryPoint = landingEntryPoint,
            selectedPeriod = durationPeriod,
            isTrialAvailable = isTrialAvailable,
            subscriptionInteractor = get(),
            logger = get(),
            subscriptionPromotionInteractor = get(),
            analyticsLogger = get()
        )
    }
}
