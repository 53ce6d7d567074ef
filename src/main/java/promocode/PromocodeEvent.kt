package promocode

/** What the promo code screen sends to its view model. */
sealed class PromocodeEvent {
    data class SetPromoCodeText(val text: String) : PromocodeEvent()
    /** The confirm button or the keyboard's Done. */
    data object SubmitPromoCode : PromocodeEvent()
    /** Sends the entered code to the server. */
    data class ActivatePromoCode(val code: String) : PromocodeEvent()
    data object ClearResultAfterDelay : PromocodeEvent()
    /** Hides the keyboard and closes the screen, after a success. */
    data object SendInitialEffects : PromocodeEvent()
    data object DispatchFinish : PromocodeEvent()
    data object ShowLoading : PromocodeEvent()
}
