package max.verification

/**
 * OnLaunch starts the request; the other two events only emit effects.
 */
sealed class ScreenEvent {
    data object OnLaunch : ScreenEvent()
    data object OnCloseClicked : ScreenEvent()
    data object OnOpenMaxClicked : ScreenEvent()
}
