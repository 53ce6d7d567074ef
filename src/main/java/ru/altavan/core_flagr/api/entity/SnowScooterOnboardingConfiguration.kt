/*
 * Holds the snow scooter onboarding flag value; isEnabled is nullable, so it may be null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class SnowScooterOnboardingConfiguration(
    @SerializedName("isEnabled") val isEnabled: Boolean?
) : FlagrConfigValue
