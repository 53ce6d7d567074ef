package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * isEnabled is nullable, so a missing value must be handled by the reader.
 */
data class CyviRioConnectionConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
