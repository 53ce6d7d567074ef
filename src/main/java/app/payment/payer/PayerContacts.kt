/*
 * Serializable pair of phone and email choices, each held as an optional SelectableValue.
 */
package app.payment.payer

import java.io.Serializable

class PayerContacts(val phone: SelectableValue?, val email: SelectableValue?) : Serializable
