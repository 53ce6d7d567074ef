/*
 * Holds the switches for the minute pass and subscription bundle, plus an optional nested
 * ultraDiscount block, each field filled by Gson from its annotated JSON key.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MinutePassAndSubscriptionBundleConfig(
    @SerializedName("presaleSubscriptionVisible")
    val presaleSubscriptionVisible: Boolean?,
    @SerializedName("switchOn")
    val switchOn: Boolean?,
    @SerializedName("ultraDiscount")
    val ultraDiscount: UltraDiscount?
) : FlagrConfigValue {

    /**
     * The JSON key frequency_ms maps to frequencyMillis, a Long, and either field may be null.
     */
    data class UltraDiscount(
        @SerializedName("enabled")
        val enabled: Boolean?,
        @SerializedName("frequency_ms")
        val frequencyMillis: Long?
    )
}
