package actionsheetimpl

import actionsheet.ActionSheetHost
import actionsheet.Screen
import androidx.compose.runtime.Composable
import evsanix.presentation.EvsaNixScreen

/**
 * The action sheet host that UserContextModule binds: a sheet placed for [Screen] shows the
 * EvsaNix content fetched for that placement, and [show]'s onDismiss runs once the content was
 * shown and closed.
 */
internal class ActionSheetHostImpl : ActionSheetHost {
    @Composable
    override fun show(screen: Screen, onDismiss: () -> Unit) {
        EvsaNixScreen(placement = screen, onContentShown = onDismiss)
    }
}
