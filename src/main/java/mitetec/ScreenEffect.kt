package mitetec

sealed class ScreenEffect {
    /** Copy [text] to the clipboard. */
    data class CloseEvent(val text: String) : ScreenEffect()

    /** The package was paid: report it and leave. */
    data object RenewEvent : ScreenEffect()

    /** Leave without a result. */
    data object NavigateEvent : ScreenEffect()
}
