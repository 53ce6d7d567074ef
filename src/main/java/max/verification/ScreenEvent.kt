package max.verification

/**
 * Launch starts the request; the other two events only emit effects.
 */
sealed class ScreenEvent {
    data object Launch : ScreenEvent()
    data object CloseClicked : ScreenEvent()
    data object OpenMaxClicked : ScreenEvent()
}
