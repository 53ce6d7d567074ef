/*
 * Immutable UI state, and isShowVpnToast decides whether the banner expands or collapses.
 */
package toasts

data class ToastState(
    val isShowVpnToast: Boolean = false,
    val isMapShown: Boolean = false
)
