package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * isEnabled is non-null, and its quoted key matches the property name exactly.
 */
data class CapturePhotoParkingWarningConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean
) : FlagrConfigValue
