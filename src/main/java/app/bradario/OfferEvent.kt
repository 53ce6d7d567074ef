/*
 * User actions sent from the view to the view model; only close taps exist.
 */
package app.bradario

sealed class OfferEvent {

    data object OnCloseClick : OfferEvent()
}
