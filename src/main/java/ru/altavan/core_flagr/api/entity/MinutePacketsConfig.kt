package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Five independent nullable switches; only isEnabled's annotated key differs from its property
 * name.
 */
data class MinutePacketsConfig(
    @c_2("enabled")
    val isEnabled: Boolean?,
    @c_2("isFreeEnabled")
    val isFreeEnabled: Boolean?,
    @c_2("isPurchasingOn")
    val isPurchasingOn: Boolean?,
    @c_2("isUsersMinutesOn")
    val isUsersMinutesOn: Boolean?,
    @c_2("isAdditionalPurchaseOn")
    val isAdditionalPurchaseOn: Boolean?
): FlagrConfigValue
