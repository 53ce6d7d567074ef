package app.payment.confirm

import s8.c_2

/**
 * ConfirmMethod variant whose property name threeDS2 differs from its "3ds2" tag.
 */
internal class ThreeDs2Method(
    @c_2("3ds2")
    private val threeDS2: String
) : ConfirmMethod()
