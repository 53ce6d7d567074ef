package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * Configuration for premium hard migrate show feature
 * 
 * @property isEnabled Feature enabled status
 * @property amountShows Number of shows
 * @property season Season number
 */
data class PremiumHardMigrateShowConfig(
    @SerializedName("enabled") val isEnabled: Boolean?,
    @SerializedName("amount_shows") val amountShows: Int?,
    @SerializedName("season") val season: Int?
) : FlagrConfigValue
