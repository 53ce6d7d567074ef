/*
 * Closed set of pages for a season-results flow: objects without data, such as Splash, Promo,
 * Welcome and Zero, and data classes that carry season statistics. Because the interface is
 * sealed, a when over it can cover every page kind without an else branch. TotalRideCount and
 * TotalDistance map their value to a RewardLevel using the same thresholds.
 */
package ru.altavan.feature_season_results.impl.entity

import java.util.Date

internal sealed interface SeasonResultPage {

    data object Splash : SeasonResultPage

    data object Promo : SeasonResultPage

    data object Welcome : SeasonResultPage

    data class TotalRideCount(
        val count: Int
    ) : SeasonResultPage {

        /**
         * Bands break at 10, 50 and 100. For example, 49 gives LEVEL_2 and 100 gives LEVEL_4, and
         * a negative count falls into LEVEL_1 through the first branch.
         */
        fun getRewardLevel(): RewardLevel =
            when {
                count < 10 -> RewardLevel.LEVEL_1
                count in 10..49 -> RewardLevel.LEVEL_2
                count in 50..99 -> RewardLevel.LEVEL_3
                else -> RewardLevel.LEVEL_4
            }

    }

    data class LongestRide(
        val minutes: Int
    ) : SeasonResultPage

    data object Zero : SeasonResultPage

    data class RecordDay(
        val rideCount: Int,
        val date: Date
    ) : SeasonResultPage

    data class TotalTime(
        val hours: Int,
        val minutes: Int
    ) : SeasonResultPage

    data class Cities(
        val count: Int
    ) : SeasonResultPage

    data class TotalDistance(
        val distance: Int
    ) : SeasonResultPage {

        /**
         * Uses the same bands as TotalRideCount, applied to distance in whatever unit it is
         * stored: 9 gives LEVEL_1 and 50 gives LEVEL_3.
         */
        fun getRewardLevel(): RewardLevel =
            when {
                distance < 10 -> RewardLevel.LEVEL_1
                distance in 10..49 -> RewardLevel.LEVEL_2
                distance in 50..99 -> RewardLevel.LEVEL_3
                else -> RewardLevel.LEVEL_4
            }
    }

    data class Feedbacks(
        val count: Int
    ) : SeasonResultPage

}
