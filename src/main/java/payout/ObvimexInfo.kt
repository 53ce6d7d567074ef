package payout

import s8.c_2

/**
 * The property defaults to null, so this can be built with no arguments.
 */
class ObvimexInfo(
    @c_2("obvimex")
    private val obvimex: ContactInfo? = null
)
