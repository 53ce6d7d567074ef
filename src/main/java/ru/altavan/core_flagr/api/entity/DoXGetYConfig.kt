package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * The URL is nullable, though DoXGetYConfigInfo's fallback always supplies one.
 */
data class DoXGetYConfig(
    @c_2("termsConditionsUrl") val termsConditionsUrl: String?
) : FlagrConfigValue
