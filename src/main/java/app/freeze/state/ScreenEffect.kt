/*
 * One-off actions the screen performs, such as closing or opening a link.
 */
package app.freeze.state

sealed class ScreenEffect {

    data object CloseScreen: ScreenEffect()

    data object ShowCardSelectScreen: ScreenEffect()

    data object ShowUnfreezeProcessing: ScreenEffect()

    data class ShowWebView(val link: String): ScreenEffect()
}
