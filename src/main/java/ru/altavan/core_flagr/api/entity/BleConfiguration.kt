package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * retryTimeout is nullable, so callers must handle a missing value.
 */
data class BleConfiguration(
    @c_2("retryTimeout")
    val retryTimeout: Int?
): FlagrConfigValue
