/*
 * Binds the minute packets value type to its feature key and supplies a fallback.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MinutePacketsConfigInfo : FlagrConfigInfo<MinutePacketsConfig>() {

    override fun getFeatureName(): String
        = "minute_packets_config"

    /**
     * The fallback sets all five switches to false rather than null, so every feature starts
     * turned off.
     */
    override suspend fun getDefaultValue() = MinutePacketsConfig(
        isEnabled = false,
        isFreeEnabled = false,
        isPurchasingOn = false,
        isUsersMinutesOn = false,
        isAdditionalPurchaseOn = false
    )
}
