/*
 * Immutable state for the Plus purchase confirmation screen: default card, price text and selected
 * period, all defaulted.
 */
package plus.confirm

import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.plus.api.entity.SubscriptionSelectedPeriodData

data class PlusBuyConfirmState(
    val defaultCard: CardViewData = CardViewData.NoCardViewData(),
    val price: String = "",
    val selectedPeriodData: SubscriptionSelectedPeriodData = SubscriptionSelectedPeriodData(),
)
