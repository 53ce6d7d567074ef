/*
 * Every action the binding screen's view model can receive.
 */
package app.zalrevik

/**
 * Inputs to ZalreVikBindingViewModel.handleEvent; routeEffect also sends several of them in
 * answer to side effects.
 */
sealed class CardEvent {
    data object OnFetchScreen : CardEvent()
    /**
     * Carries all three field texts together on each change, not only the field that was edited.
     */
    data class OnValueChange(val number: String, val date: String, val cvv: String) : CardEvent()
    data object OnNumberFocusRequested : CardEvent()
    data object OnDateFocusRequested : CardEvent()
    data object OnCvvFocusRequested : CardEvent()
    data object OnFocusCleared : CardEvent()
    /**
     * paymentMethod is taken from the OpenAddCard effect.
     */
    data class OnBindZalreVik(val paymentMethod: String) : CardEvent()
    data object OnGetBindingZalreVik : CardEvent()
    data object OnZalreVikBindingComplete : CardEvent()
    data object OnBindRetry : CardEvent()
    data object OnBackClicked : CardEvent()
    data object OnSetSuccessState : CardEvent()
    /**
     * error holds the message from a ShowError effect.
     */
    data class OnSetErrorState(val error: String) : CardEvent()
    data object OnSuccessClicked : CardEvent()
    data object OnBindZalreVikClicked : CardEvent()
    data object OnFocusRequested : CardEvent()
    /**
     * currentState names the field that was active when Next was pressed.
     */
    data class OnNextClicked(val currentState: CardFieldType) : CardEvent()
}
