package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Timeout is non-nullable, unlike the fields of the other configs here.
 */
data class ProcessingPendingTimeout(
    @c_2("timeout")
    val timeout: Int
) : FlagrConfigValue
