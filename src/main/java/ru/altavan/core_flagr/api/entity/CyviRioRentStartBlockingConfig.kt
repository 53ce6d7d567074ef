package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * isEnabled is nullable, so callers must handle the missing case themselves.
 */
data class CyviRioRentStartBlockingConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
