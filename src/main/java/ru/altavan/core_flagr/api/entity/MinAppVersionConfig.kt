package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every field is nullable, so each must be null-checked before comparing versions.
 */
data class MinAppVersionConfig(
    @c_2("minVersionAndroid")
    val minVersionAndroid: Int?,
    @c_2("actualVersionAndroid")
    val actualVersionAndroid: Int?,
    @c_2("softUpdatePeriodMs")
    val softUpdatePeriodMs: Long?,
    @c_2("isSoftUpdateAvailable")
    val isSoftUpdateAvailable: Boolean?
): FlagrConfigValue
