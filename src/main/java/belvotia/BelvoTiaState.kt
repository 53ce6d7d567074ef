package belvotia

import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument

/**
 * The screen state carries only the BelvoTiaArgument.
 */
data class BelvoTiaState(
    val argument: BelvoTiaArgument
)
