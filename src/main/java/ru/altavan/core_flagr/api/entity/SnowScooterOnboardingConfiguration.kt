package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * isEnabled is nullable, so null must be handled separately from false.
 */
data class SnowScooterOnboardingConfiguration(
    @c_2("isEnabled") val isEnabled: Boolean?
) : FlagrConfigValue
