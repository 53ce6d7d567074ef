package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Value of the lorsadex_config feature; LorsadexConfigInfo falls back to disabled.
 */
data class LorsadexConfig(
    @c_2(value = "enabled")
    val isEnabled: Boolean
) : FlagrConfigValue
