/*
 * Renders the management screen in a full-size Box by switching on state.screenState: Content
 * shows the content view with the state and onEvent, and Loading shows a loading view driven by
 * its showLoader flag. Overscroll effects are switched off for the whole screen, and the system
 * bars get a dark gray color with light icons.
 */
package promoview

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import subscription.boost.ZalnoNiaAction
import subscription.boost.ZalnoNiaManagementState
import subscription.boost.ZalnoNiaScreenState
import ui.compose.systemBarsConfiguration

@Composable
fun ZalnoNiaManagementView(
    state: ZalnoNiaManagementState,
    onEvent: (ZalnoNiaAction) -> Unit
) {
    // Overscroll effects are disabled for the whole screen
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        Box(Modifier.fillMaxSize()) {
            // Binding screenState to a local lets the Loading branch smart-cast and read
            // showLoader.
            when (val screenState = state.screenState) {
                ZalnoNiaScreenState.Content -> {
                    ZalnoNiaManagementContent(
                        state,
                        onEvent
                    )
                }
                is ZalnoNiaScreenState.Loading -> ZalnoNiaManagementLoadingView(
                    screenState.showLoader
                )
            }
        }
        // Placed after the Box rather than inside the when, so the bar colors apply whether
        // content or loading is shown.
        systemBarsConfiguration(Color.DarkGray, darkIcons = false)
    }
}
