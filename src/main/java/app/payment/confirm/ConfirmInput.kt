package app.payment.confirm

import s8.c_2

/**
 * Wraps exactly one ConfirmMethod, so it can only be a declared variant.
 */
internal class ConfirmInput(
    @c_2("confirmInput")
    private val confirmInput: ConfirmMethod
)
