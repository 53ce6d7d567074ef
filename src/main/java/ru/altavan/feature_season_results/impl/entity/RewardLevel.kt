/*
 * Four ordered reward tiers that SeasonResultPage picks from ride counts and distances.
 */
package ru.altavan.feature_season_results.impl.entity

internal enum class RewardLevel {
    LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4
}
