/*
 * One-off effects the view model emits for the screen to handle.
 */
package app.avatar

sealed interface ScreenEffect {
    data object OpenGallery: ScreenEffect
    data class ReturnUpdateResult(val errorMessage: String = ""): ScreenEffect
    data object CloseScreen: ScreenEffect
}
