package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Declaration order BAD, NORMAL, GOOD fixes ordinal values and compareTo ordering.
 */
enum class Rate {
    @c_2("bad")
    BAD,
    @c_2("normal")
    NORMAL,
    @c_2("good")
    GOOD
}
