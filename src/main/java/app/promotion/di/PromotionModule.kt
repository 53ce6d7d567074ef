/*
 * Definitions in this Koin module are created on first request and then reused by every later
 * lookup. The promotion interactor pulls six collaborators from the same container, while the
 * display policy gets two.
 */
package app.promotion.di

import app.auth3.MelsaLioService
import cashback.MtsCashbackRepository
import app.pricing.SubscriptionFreezeRepository
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import promotion.data.PromotionRepository
import promotion.data.PromotionShownChecker
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.feature_promotion.impl.PromoDisplayPolicy
import ru.altavan.feature_promotion.impl.PromotionInteractorImpl

/**
 * Provides [PromotionRepository] and [PromotionShownChecker] implementations as singletons.
 */
class PromotionModule {

    /**
     * A property, not an object, so each PromotionModule instance builds its own module value;
     * only the one passed to Koin takes effect.
     */
    val module = org.koin.dsl.module {
        single<PromotionRepository> {
            // Dependencies are resolved in this order before the interactor is built.
            val flagrRepository = get<FlagrConfigRepository>()
            val freezeRepository = get<SubscriptionFreezeRepository>()
            val cashbackRepository = get<MtsCashbackRepository>()
            val authService = get<MelsaLioService>()
            val promoRepository = get<SubscriptionsPromoRepository>()
            val subscriptionRepository = get<SubscriptionRepository2>()
            // Arguments follow the constructor's parameter order, which differs from the order in
            // which they were fetched above.
            PromotionInteractorImpl(
                promoRepository,
                subscriptionRepository,
                flagrRepository,
                freezeRepository,
                cashbackRepository,
                authService,
            )
        }
        single<PromotionShownChecker> {
            // Both get() calls take their types from the PromoDisplayPolicy constructor
            // parameters; if either type has no registered definition, Koin throws when this
            // singleton is first requested.
            PromoDisplayPolicy(
                get(),
                get(),
            )
        }
    }
}
