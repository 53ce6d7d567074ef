/*
 * One-off commands from the view model, which the screen's side-effect handler runs once each.
 */
package ru.altavan.feature_auth.impl.presentation.browserCyvirio

internal sealed class BrowserCyviRioSideEffect {
    data class ShowBrowser(
        val url: String,
    ) : BrowserCyviRioSideEffect()

    /**
     * isNeedVerification defaults to false, so a plain Finish only closes the screen.
     */
    data class Finish(
        val isNeedVerification: Boolean = false,
    ) : BrowserCyviRioSideEffect()

    data object ShowError : BrowserCyviRioSideEffect()

    data object ShowHelpSheet : BrowserCyviRioSideEffect()
}
