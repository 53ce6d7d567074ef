/*
 * One-off effects from the view model; CloseOfferScreen closes the sheet.
 */
package app.bradario

sealed class OfferEffect {
    data object CloseOfferScreen : OfferEffect()
}
