package closescreen

/**
 * The events CloseScreenViewModel handles; OnCloseClicked is the only one.
 */
sealed interface CloseScreenEvent
