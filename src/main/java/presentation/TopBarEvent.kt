/*
 * Top bar demo input: TopBarViewModel maps presses to effects and selections to state changes.
 */
package presentation

sealed class TopBarEvent {
    data object BackPressed : TopBarEvent()
    data object ActionPressed : TopBarEvent()
    data class TabSelected(val tab: TopBarState.Tab) : TopBarEvent()
    data class SubTabSelected(val size: TopBarState.Size) : TopBarEvent()
}
