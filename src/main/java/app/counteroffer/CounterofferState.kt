/*
 * Immutable screen state: free days, next purchase date, price and optional period.
 */
package app.counteroffer

import ru.altavan.core_entities.DurationPeriod

data class CounterofferState(
    val freeDays: Int = 0,
    val nextPurchaseDate: String = "",
    val price: String = "",
    val period: DurationPeriod? = null,
)
