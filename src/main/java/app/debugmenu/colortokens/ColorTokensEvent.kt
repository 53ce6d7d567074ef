package app.debugmenu.colortokens

sealed class ColorTokensEvent {
    data object Back : ColorTokensEvent()
    /** A group chip was chosen, by its label. */
    data class NameInput(val name: String) : ColorTokensEvent()
}
