/*
 * Events are either a redirect carrying a deeplink string or data-free back and close notices.
 */
package app.cylalio

sealed class ScreenEvent {
    data class TryRedirect(val deeplink: String) : ScreenEvent()
    data object OnBackClick : ScreenEvent()
    data object OnCloseClick : ScreenEvent()
}
