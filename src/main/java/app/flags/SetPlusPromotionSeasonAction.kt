package app.flags

import R2.c_2
import R2.i_2

internal class SetPlusPromotionSeasonAction(
    private val season: String,
) : suspend (c_2) -> Unit {
    /**
     * Stores the season fixed at construction under "PLUS_PROMOTION_CURRENT_SEASON"; nothing else
     * is written.
     */
    override suspend fun invoke(preferences: c_2) {
        preferences.j(i_2.g("PLUS_PROMOTION_CURRENT_SEASON"), season)
    }
}
