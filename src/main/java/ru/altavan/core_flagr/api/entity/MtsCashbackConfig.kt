/*
 * Holds cashback settings read by Gson from a flag's JSON: a main switch, a numeric value, a text
 * value and a second switch.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys, so featureEnabled reads feature_on. No field has a
 * default, so a missing key arrives as null.
 */
data class MtsCashbackConfig(
    @SerializedName("feature_on")
    val featureEnabled: Boolean?,
    @SerializedName("cashback_value")
    val cashbackValue: Int?,
    @SerializedName("cashback_string")
    val cashbackString: String?,
    @SerializedName("minute_pass_on")
    val minutePackageCashbackEnabled: Boolean?
) : FlagrConfigValue
