/*
 * Immutable state for the freeze details screen, with defaults of no phase, no benefits, empty
 * strings and no duration period.
 */
package app.freeze.state

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.feature_subscription.mts_premium.impl.management.selmelio_details.presentation.entity.BenefitsDataView

data class DraneMexDetailsState(
    val screenState: FreezePhase? = null,
    val benefitsBeforeFreeze: List<BenefitsDataView> = listOf(),
    val startFreezeDate: String = "",
    val subscriptionPrice: String = "",
    val partnersDiscountsLink: String? = "",
    val durationPeriod: DurationPeriod? = null
)
