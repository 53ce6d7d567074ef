/*
 * Subscription period read through Gson as a type string and an integer value, and either may be
 * null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class DefaultSubscriptionPeriodConfig(
    @SerializedName("type") val durationType: String?,
    @SerializedName("value") val durationValue: Int?,
) : FlagrConfigValue
