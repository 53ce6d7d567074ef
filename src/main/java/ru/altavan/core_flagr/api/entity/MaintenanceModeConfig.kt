package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Unlike LogsResenderConfig, isEnabled here is non-null and has no default.
 */
data class MaintenanceModeConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean,
) : FlagrConfigValue
