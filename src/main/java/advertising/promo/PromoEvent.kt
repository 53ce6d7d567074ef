/*
 * Inputs from the user and the lifecycle that the promo view model reacts to.
 */
package advertising.promo

sealed class PromoEvent {
  data object OnStart : PromoEvent()
  data object OnPromoButtonClicked : PromoEvent()
}
