package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Only isEnabled is required; the period and host list default to null.
 */
data class ConnectionCheckConfiguration(
    @c_2("isEnabled") val isEnabled: Boolean,
    @c_2("checksPeriodMillis") val checksPeriodMillis: Long? = null,
    @c_2("hostsToCheck") val hostsToCheck: List<String>? = null,
) : FlagrConfigValue
