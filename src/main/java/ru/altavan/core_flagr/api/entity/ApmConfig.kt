package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * All three fields are non-null; the default instance uses empty strings and false.
 */
data class ApmConfig(
    @c_2("apmExportEndpoint")
    val apmExportEndpoint: String,
    @c_2("apiKey")
    val apiKey: String,
    @c_2("isApmEnabled")
    val isApmEnabled: Boolean
): FlagrConfigValue
