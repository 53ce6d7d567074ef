package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Creating this with no arguments gives a disabled banner with an empty redirect URL.
 */
data class MtsBannerConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean? = false,
    @c_2("redirectUrl")
    val redirectUrl: String? = ""
) : FlagrConfigValue
