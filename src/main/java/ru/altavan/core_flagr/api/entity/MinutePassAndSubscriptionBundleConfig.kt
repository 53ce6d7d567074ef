package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every field is nullable, so each may be absent and needs a null check before use.
 */
data class MinutePassAndSubscriptionBundleConfig(
    @c_2("presaleSubscriptionVisible")
    val presaleSubscriptionVisible: Boolean?,
    @c_2("switchOn")
    val switchOn: Boolean?,
    @c_2("ultraDiscount")
    val ultraDiscount: UltraDiscount?
) : FlagrConfigValue {

    /**
     * frequencyMillis holds milliseconds, and either field may be null.
     */
    data class UltraDiscount(
        @c_2("enabled")
        val enabled: Boolean?,
        @c_2("frequency_ms")
        val frequencyMillis: Long?
    )
}
