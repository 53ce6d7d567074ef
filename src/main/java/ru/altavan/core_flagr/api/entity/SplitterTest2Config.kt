package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * result is nullable, and null is also what the fallback supplies.
 */
data class SplitterTest2Config(
    @c_2("result") val result: String?
) : FlagrConfigValue
