/*
 * Serializable carrier for a card's masked PAN, kept private with no accessor.
 */
package app.payment.model4

import java.io.Serializable

class CardRegisterMessage(private val maskedPan: String) : Serializable
