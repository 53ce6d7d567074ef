/*
 * Holds a card's expiry year, expiry month and masked PAN, all nullable and private.
 */
package payment.card2

class CardInfo(private val expiryYear: String?, private val expiryMonth: String?, private val maskedPan: String?)
