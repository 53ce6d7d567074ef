/*
 * Holds the snow map overlay settings delivered as a flag value, with each property bound by
 * @SerializedName to the JSON key of the same name; only isEnabled has no default.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * When built with only isEnabled, as the fallback in SnowMapOverlayConfigurationInfo is, the tick
 * and delay values sit at their type maximums, the counts, motion, radius and wind at zero, and
 * the distance coefficient at 1.
 */
data class SnowMapOverlayConfiguration(
    @SerializedName("isEnabled") val isEnabled: Boolean,
    @SerializedName("ticksBeforeAddingFlakes") val ticksBeforeAddingFlakes: Int = Int.MAX_VALUE,
    @SerializedName("flakeVerticalMovePerTick") val flakeVerticalMovePerTick: Float = 0f,
    @SerializedName("flakesCountPerCreation") val flakesCountPerCreation: Int = 0,
    @SerializedName("flakeDefaultRadius") val flakeDefaultRadius: Float = 0f,
    @SerializedName("delayPerTickMillis") val delayPerTickMillis: Long = Long.MAX_VALUE,
    @SerializedName("maximumDistanceCoefficient") val maximumDistanceCoefficient: Float = 1F,
    @SerializedName("windPowerCoefficient") val windPowerCoefficient: Float = 0f,
) : FlagrConfigValue
