package app.subscription.buy

import app.subscription4.SubscriptionTier
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_entities.DurationPeriod

/**
 * UI-состояние экрана покупки подписки с выбором тарифа и оформлением.
 */
data class SubscriptionBuySheetState(
    val subscriptionId: String = "",
    val paidSubscriptionId: String = "",
    val subscriptionType: SubscriptionTier? = null,
    val periods: List<SubscriptionPeriodView> = emptyList(),
    val userPhone: String = "",
    val mtsDetailsUrl: String = "",
    val mtsPrimePolicyUrl: String = "",
    val mtsPrimeCashbackPolicyUrl: String = "",
    val selectedPeriod: SubscriptionPeriodView? = null,
    val defaultCard: CardViewData = CardViewData.NoCardViewData(),
    val showDialog: Boolean = false,
    val paidDurationPeriod: DurationPeriod? = null,
    val isSubscriptionPaid: Boolean = false,
)
