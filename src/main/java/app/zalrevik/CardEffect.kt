package app.zalrevik

/**
 * What ZalreVikBindingViewModel asks its screen (CardDataEnteringScreen's routeEffect) to do:
 * navigation, or the next event of the binding (tokenize, refresh the cards, show the result).
 */
sealed class CardEffect {
    data object NavigateBack : CardEffect()
    data object NavigateToPaymentSelection : CardEffect()
    data class ShowDataRequired(val countryCode: String) : CardEffect()
    data class OpenAddCard(val paymentMethod: String) : CardEffect()
    data class ShowError(val message: String) : CardEffect()
    data object BindingSuccess : CardEffect()
    data object NavigateToFinalScreen : CardEffect()
    data object CardAddSuccess : CardEffect()
}
