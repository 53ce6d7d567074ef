/*
 * One-shot actions for the screen: close, close then buy the package or combo, show an error, or
 * open a legal PDF.
 */
package app.subscription.presentation2

sealed class TariffOfferEffect {
    data object CloseScreen : TariffOfferEffect()
    data object CloseScreenAndBuyPackage : TariffOfferEffect()
    data object CloseScreenAndBuyCombo : TariffOfferEffect()
    /**
     * The message is nullable, so receivers must handle a missing text.
     */
    data class ShowError(val message: String?) : TariffOfferEffect()
    data class OpenLegalPdf(val link: String) : TariffOfferEffect()
}
