package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Fields are nullable without defaults, and the fallback config passes them by position, so keep
 * this order.
 */
data class MtsCashbackConfig(
    @c_2("feature_on")
    val featureEnabled: Boolean?,
    @c_2("cashback_value")
    val cashbackValue: Int?,
    @c_2("cashback_string")
    val cashbackString: String?,
    @c_2("minute_pass_on")
    val minutePackageCashbackEnabled: Boolean?
) : FlagrConfigValue
