package belvotia

/**
 * User actions from the goal sheet, passed straight to BelvoTiaViewModel.onEvent.
 */
sealed class BelvoTiaEvent {

    data object OnFinishButtonClicked : BelvoTiaEvent()

    data object OnTermsAndConditionsClicked : BelvoTiaEvent()

}
