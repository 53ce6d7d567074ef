package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Type and value are both optional and are not checked against each other.
 */
data class DefaultSubscriptionPeriodConfig(
    @c_2("type") val durationType: String?,
    @c_2("value") val durationValue: Int?,
) : FlagrConfigValue
