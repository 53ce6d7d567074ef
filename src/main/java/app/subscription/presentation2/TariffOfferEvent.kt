/*
 * User inputs from the screen: back, three kinds of legal-link taps, and taking or declining the
 * combo offer.
 */
package app.subscription.presentation2

sealed class TariffOfferEvent {
    data object OnBackClick : TariffOfferEvent()
    /**
     * Only this legal click carries a tag; the others have no payload.
     */
    data class OnBoostLegalClick(val tag: String) : TariffOfferEvent()
    data object OnBrabeRoLegalClick : TariffOfferEvent()
    data object OnMtsCashbackLegalClick : TariffOfferEvent()

    data object OnTakeComboClick : TariffOfferEvent()
    data object OnDeclineComboClick : TariffOfferEvent()
}
