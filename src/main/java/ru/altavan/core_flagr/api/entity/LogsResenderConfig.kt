package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * isEnabled is nullable and has no default, so callers pass it explicitly.
 */
data class LogsResenderConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
