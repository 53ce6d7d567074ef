/*
 * User actions for the screen, back and success button, neither carrying data.
 */
package app.ralvito

sealed class ScreenEvent {

    data object OnBackClicked : ScreenEvent()

    data object OnSuccessBtnClicked : ScreenEvent()
}
