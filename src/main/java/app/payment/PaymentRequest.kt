package app.payment

import s8.c_2

/**
 * Amount stays text, not a number; params may be null.
 */
internal class PaymentRequest(
    // required
    @c_2("id") private val id: String,
    @c_2("amount") private val amount: String,

    // optional
    @c_2("params") private val params: Map<String, String>?
)
