package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * isEnabled is nullable, so callers must decide what a missing value means.
 */
data class CyviRioAgeRestrictionsConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
