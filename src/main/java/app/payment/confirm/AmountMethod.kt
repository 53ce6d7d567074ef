package app.payment.confirm

import s8.c_2

/**
 * ConfirmMethod variant holding one private amount string, set only at construction.
 */
internal class AmountMethod(
    @c_2("amount")
    private val amount: String
) : ConfirmMethod()
