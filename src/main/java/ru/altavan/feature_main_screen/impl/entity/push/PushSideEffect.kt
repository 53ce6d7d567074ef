/*
 * Closed set of push-driven side effects, each carrying one payload: subscription domain data, a
 * promo string or promo landing data.
 */
package ru.altavan.feature_main_screen.impl.entity.push

import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingDomain

sealed class PushSideEffect {
    data class ShowLandingInfo(val value: SolmeNoDomain) : PushSideEffect()
    data class ShowPromo(val value: String) : PushSideEffect()
    data class ShowLandingPromo(val value: PromoLandingDomain) : PushSideEffect()
}
