/*
 * Closed set of inputs the splash screen receives: lifecycle callbacks, taps on refresh, help or
 * offline mode, and notice that an update result was handled.
 */
package app.splash2

sealed class ScreenEvent {
    data object OnCreate : ScreenEvent()
    data object OnResume : ScreenEvent()
    data object OnRefreshClicked : ScreenEvent()
    data object OnHelpClicked : ScreenEvent()
    data object OnOfflineModeClicked : ScreenEvent()
    data object OnUpdateResultHandled : ScreenEvent()
}
