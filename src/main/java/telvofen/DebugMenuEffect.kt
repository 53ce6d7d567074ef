/*
 * Lists the debug menu's one-off effects, each a singleton data object compared by identity.
 */
package telvofen

/**
 * One-off effects of the debug menu: the ones TelvoFenViewModel emits and the ones
 * DebugMenuScreen acts on.
 */
interface DebugMenuEffect {
    /**
     * The interface is not sealed, so a when over these effects needs an else branch, and other
     * types may implement it.
     */
    data object Back : DebugMenuEffect
    data object FirstEffect : DebugMenuEffect
    data object NavigateBack : DebugMenuEffect
    data object Close : DebugMenuEffect
    data object Retry : DebugMenuEffect
    data object Dismiss : DebugMenuEffect
    data object GoBack : DebugMenuEffect
    data object Save : DebugMenuEffect
    data object ShowToast : DebugMenuEffect
    data object RestartApp : DebugMenuEffect
    data object Confirm : DebugMenuEffect
    data object BackAction : DebugMenuEffect
    data object CheckCyviRioStatus : DebugMenuEffect
    data object BuySolteTiaAction : DebugMenuEffect
    data object RefreshCardAction : DebugMenuEffect
    data object BiometricConfirmAction : DebugMenuEffect
    data object Cancel : DebugMenuEffect
    data object Reset : DebugMenuEffect
}
