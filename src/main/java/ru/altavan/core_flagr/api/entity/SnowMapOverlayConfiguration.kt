package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Only isEnabled is required. The other defaults are maximal tick and delay values, and zero flake
 * counts, radius, movement and wind.
 */
data class SnowMapOverlayConfiguration(
    @c_2("isEnabled") val isEnabled: Boolean,
    @c_2("ticksBeforeAddingFlakes") val ticksBeforeAddingFlakes: Int = Int.MAX_VALUE,
    @c_2("flakeVerticalMovePerTick") val flakeVerticalMovePerTick: Float = 0f,
    @c_2("flakesCountPerCreation") val flakesCountPerCreation: Int = 0,
    @c_2("flakeDefaultRadius") val flakeDefaultRadius: Float = 0f,
    @c_2("delayPerTickMillis") val delayPerTickMillis: Long = Long.MAX_VALUE,
    @c_2("maximumDistanceCoefficient") val maximumDistanceCoefficient: Float = 1F,
    @c_2("windPowerCoefficient") val windPowerCoefficient: Float = 0f,
) : FlagrConfigValue
