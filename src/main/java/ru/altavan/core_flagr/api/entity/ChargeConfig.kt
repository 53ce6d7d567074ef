/*
 * Holds four nullable charge thresholds read from snake_case keys. The Kotlin defaults 80, 50, 25
 * and 10 apply whenever the class is built with no arguments.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class ChargeConfig(
    @SerializedName("full_charge")
    val fullCharge: Int? = 80,
    @SerializedName("high_charge")
    val highCharge: Int? = 50,
    @SerializedName("medium_charge")
    val mediumCharge: Int? = 25,
    @SerializedName("low_charge")
    val lowCharge: Int? = 10
) : FlagrConfigValue
