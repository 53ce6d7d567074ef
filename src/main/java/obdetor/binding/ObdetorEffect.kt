package obdetor.binding

/**
 * Actions for the screen to carry out, held apart from the lasting values in ObdetorState.
 */
sealed class ObdetorEffect {
    data class ShowErrorToast(val errorMessage: String) : ObdetorEffect()

    data object SetCardBoundResult : ObdetorEffect()

    data object ShowMapScreen : ObdetorEffect()

    data object CloseScreen : ObdetorEffect()

    data class ShowNewWebView(val url: String) : ObdetorEffect()
}
