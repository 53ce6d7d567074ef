/*
 * Sealed set of one-off outcomes for the card-binding screen, so a when over it can cover every
 * case; only ShowErrorToast carries data.
 */
package app.cardbinding

sealed class PaymentEffect {
    data object CloseScreen : PaymentEffect()
    data object SetCardBoundResult : PaymentEffect()
    data object ShowMapScreen : PaymentEffect()
    data object ShowMirPayError : PaymentEffect()
    data class ShowErrorToast(val message: String) : PaymentEffect()
}
