/*
 * One-shot effects from the view model, mapped to the caller's help and refresh callbacks.
 */
package splash.maintenance

sealed class SideEffect {
    data object OnHelpClicked : SideEffect()
    data object OnRefresh : SideEffect()
}
