/*
 * Serializable pair of an optional phone and an optional email, both private to the class.
 */
package app.payment.payer

import java.io.Serializable

class ContactPair(
    private val phone: String?,
    private val email: String?,
) : Serializable
