package app.cardbinding.ui

/**
 * One-off effects of [AddCardViewModel] that the card-binding screen carries out.
 */
sealed class BindingAction {
    /** The form's values when the add button was pressed; the screen asks for their cryptogram. */
    data class AddCardClicked(val cardNumber: String, val cardDate: String, val cvv: String) : BindingAction()

    /** A card cryptogram (card form or Google Pay) is ready to be bound with the acquirer. */
    data class CardAddedAction(
        val acquire: String? = null,
        val cryptogram: String? = null,
        val type: String? = null,
        val label: String? = null,
    ) : BindingAction()

    data class CardAddErrorAction(val message: String) : BindingAction()

    /** The bank asks for 3-D Secure on its page. */
    data class ThreeDsChallenge(val acsUrl: String, val paReq: String, val md: String) : BindingAction()

    /** The card is bound (with or without 3-D Secure); the card list is reloaded next. */
    data object Completed : BindingAction()
    data object NavigateToCards : BindingAction()
    data object CardAddSuccess : BindingAction()
    data object ShowBindingScreen : BindingAction()
    data object ProfileLoaded : BindingAction()
    data object ShowCyviRioPromotion : BindingAction()
    data object CloseScreen : BindingAction()
}
