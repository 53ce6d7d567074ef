/*
 * User inputs the screen can report: back and close taps, which carry no data.
 */
package app.cylalio

sealed class ScreenAction {
    data object OnBackClick : ScreenAction()
    data object OnCloseClick : ScreenAction()
}
