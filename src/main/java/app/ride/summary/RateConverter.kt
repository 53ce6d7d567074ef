/*
 * Maps Rate values one to one onto OverallRating.
 */
package app.ride.summary

import app.ride.model.OverallRating
import ru.altavan.core_flagr.api.entity.Rate

class RateConverter {
    private fun toOverallRating(rate: Rate?): OverallRating? {
        return when (rate) {
            Rate.BAD -> OverallRating.OVERALL_RATING_BAD
            Rate.NORMAL -> OverallRating.OVERALL_RATING_NORMAL
            Rate.GOOD -> OverallRating.OVERALL_RATING_GOOD
            null -> null
        }
    }
    /**
     * A null list yields an empty list rather than null.
     */
    fun convertRates(rates: List<Rate>?): List<OverallRating> {
        return rates?.mapNotNull { toOverallRating(it) } ?: emptyList()
    }
}
