package feature.pbrentend.view

import ru.altavan.feature_main_screen.pb_rent_end.api.entity.VelriRelOrderResult

/**
 * Defaults describe an empty sheet; VelriRelEndViewModel fills every field from VelriRelOrderResult.
 */
internal data class VelriRelEndSheetState(
    val withdrawals: List<VelriRelOrderResult.Withdrawal> = emptyList(),
    val sumWithdrawn: String = "",
    val bonusWithdrawn: String? = null,
    val cardWithdrawn: String? = null,
    val holdSum: String? = null,
    val subscriptionType: VelriRelOrderResult.SubscriptionType = VelriRelOrderResult.SubscriptionType.NONE,
    val promoCode: String? = null,
    val promoDiscount: String? = null,
    val isPromoCodeUsed: Boolean = true
)
