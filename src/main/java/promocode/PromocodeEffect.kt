package promocode

/** What the promo code view model asks its screen to do. */
sealed class PromocodeEffect {
    /** Hide the keyboard. */
    data object Confirm : PromocodeEffect()
    /** Close the screen. */
    data object CheckCyviRioStatus : PromocodeEffect()
    /** The normalised code to activate. */
    data class BackAction(val message: String) : PromocodeEffect()
    /** Activation failed: show the message. */
    data class RefreshCardAction(val message: String) : PromocodeEffect()
    /** Activation succeeded. */
    data object BuySolteTiaAction : PromocodeEffect()
}
