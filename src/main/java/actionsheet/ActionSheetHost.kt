/*
 * Contract for hosts that render a given action sheet screen composably.
 */
package actionsheet

import androidx.compose.runtime.Composable

interface ActionSheetHost {
    @Composable
    fun show(screen: Screen, onDismiss: () -> Unit)
}
