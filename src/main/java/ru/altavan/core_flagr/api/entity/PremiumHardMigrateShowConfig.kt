package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Configuration for premium hard migrate show feature
 * 
 * @property isEnabled Feature enabled status
 * @property amountShows Number of shows
 * @property season Season number
 */
data class PremiumHardMigrateShowConfig(
    @c_2("enabled") val isEnabled: Boolean?,
    @c_2("amount_shows") val amountShows: Int?,
    @c_2("season") val season: Int?
) : FlagrConfigValue
