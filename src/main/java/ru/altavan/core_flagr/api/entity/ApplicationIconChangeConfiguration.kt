package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * This is a single required flag; the Info default sets it to false.
 */
data class ApplicationIconChangeConfiguration(
    @c_2("isEnabled")
    val isEnabled: Boolean
): FlagrConfigValue
