/*
 * Data class holding the auth flag, private fiscal contacts, an optional profile and the fiscal
 * contact choices.
 */
package app.payment.payer

import java.io.Serializable

data class PayerData(
    val isAuthUser: Boolean,
    private val fiscal: ContactPair?,
    val profile: ProfileInfo?,
    val fiscalTools: PayerContacts
) : Serializable
