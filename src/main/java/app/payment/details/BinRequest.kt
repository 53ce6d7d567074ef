package app.payment.details

import s8.c_2

/**
 * The bin is private, so no code outside this class reads it back.
 */
class BinRequest(
    @c_2("bin")
    private val bin: String
)
