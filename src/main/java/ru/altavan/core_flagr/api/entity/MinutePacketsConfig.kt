/*
 * Flag value with five nullable switches for minute packets: overall, free, purchasing, user
 * minutes and additional purchase.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * Only the overall switch is renamed, read from the JSON key enabled into isEnabled; the other
 * keys match their names.
 */
data class MinutePacketsConfig(
    @SerializedName("enabled")
    val isEnabled: Boolean?,
    @SerializedName("isFreeEnabled")
    val isFreeEnabled: Boolean?,
    @SerializedName("isPurchasingOn")
    val isPurchasingOn: Boolean?,
    @SerializedName("isUsersMinutesOn")
    val isUsersMinutesOn: Boolean?,
    @SerializedName("isAdditionalPurchaseOn")
    val isAdditionalPurchaseOn: Boolean?
): FlagrConfigValue
