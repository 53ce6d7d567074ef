package payout

import s8.c_2

/**
 * Both fields default to null, so either contact may be left out.
 */
class ContactInfo(
    @c_2("phone")
    private val phone: String? = null,
    @c_2("email")
    private val email: String? = null
)
