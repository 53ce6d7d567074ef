package app.payment.confirm

import s8.c_2

/**
 * ConfirmMethod variant holding a single card3ds string, private and immutable.
 */
internal class Card3dsMethod(
    @c_2("card3ds")
    private val card3ds: String
) : ConfirmMethod()
