/*
 * Holds a card's masked PAN, which may be absent.
 */
package app.payment.binding

class CardInfo(
    val maskedPan: String?
)
