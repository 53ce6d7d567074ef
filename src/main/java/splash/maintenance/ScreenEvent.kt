/*
 * Events the maintenance view sends to its view model: shown, help, refresh.
 */
package splash.maintenance

sealed class ScreenEvent {
    data object OnScreenShown : ScreenEvent()
    data object OnHelpClicked : ScreenEvent()
    data object OnRefreshClicked : ScreenEvent()
}
