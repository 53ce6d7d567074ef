/*
 * User taps on the promo screen: promo, promo button, cross.
 */
package app.promo2

/**
 * События экрана промо.
 */
sealed class PromoEvent {

    data object OnPromoClicked : PromoEvent()
    data object OnPromoButtonClicked : PromoEvent()
    data object OnCrossClicked : PromoEvent()
}
