package services

import s8.c_2

/**
 * Both bounds are optional strings and stay null when absent.
 */
class AmountLimit(
    @c_2("min")
    val min: String? = null,

    @c_2("max")
    val max: String? = null,
)
