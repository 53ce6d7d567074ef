package data.autopayment

import s8.c_2

/**
 * autoPayment defaults to null, so callers must check it before reading.
 */
class AutoPaymentResponse constructor(
    @c_2("autoPayment")
    val autoPayment: AutoPaymentData? = null
)
