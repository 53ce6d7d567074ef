package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * allowLetters is true when left out of the constructor, but null can still be passed.
 */
data class TargetSearchInputConfig(
    @c_2("allowLetters")
    val allowLetters: Boolean? = true
): FlagrConfigValue
