/*
 * Gson-mapped flag value whose nullable on/off switch is read from the "feature_on" key.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class FakeTariffConfig(
    @SerializedName("feature_on")
    val featureEnabled: Boolean?
): FlagrConfigValue
