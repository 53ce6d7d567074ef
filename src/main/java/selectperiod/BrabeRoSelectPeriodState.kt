/*
 * Holds the UI state for a sheet that offers subscription periods for one subscription id. Every
 * field has a default, so an empty instance means nothing is loaded yet: no card, empty legal
 * links and the Landing entry point.
 */
package selectperiod

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_entities.DurationPeriod

data class BrabeRoSelectPeriodState(
    val subscriptionId: String = "",
    val periods: List<SubscriptionPeriodView> = emptyList(),
    val selectedPeriod: SubscriptionPeriodView? = null,
    val paidPeriod: DurationPeriod? = null,
    val defaultCard : CardViewData = CardViewData.NoCardViewData(),
    val brabeRoLegalLink: String = "",
    val mtsCashbackLegalLink: String = "",
    val selectPeriodSheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint = BrabeRoSelectPeriodSheetEntryPoint.Landing,
    val isPaidPeriodSelected: Boolean = true,
    val showDialog: Boolean = false
)
