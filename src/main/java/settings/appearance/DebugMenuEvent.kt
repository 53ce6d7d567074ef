/*
 * A single debug menu event, which returns to the debug menu.
 */
package settings.appearance

sealed class DebugMenuEvent {
    data object BackToDebugMenu : DebugMenuEvent()
}
