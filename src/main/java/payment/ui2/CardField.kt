/*
 * Names the three card input fields: number, expiry date and CVC.
 */
package payment.ui2

enum class CardField {
    CARD,
    DATE,
    CVC,
}
