/*
 * Renders the super promo screen from a state object, showing either a loading view or the full
 * content depending on the screen state. Events from the content go back through the single
 * onEvent callback.
 */
package boost.promo.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import zalnonia.ZalnoNiaEvent
import zalnonia.BoostSuperPromoManagementState
import zalnonia.ScreenState
import androidx.compose.foundation.LocalOverscrollFactory
import ui.compose.systemBarsConfiguration

@Composable
fun BoostSuperPromoManagementView(
    state: BoostSuperPromoManagementState,
    onEvent: (ZalnoNiaEvent) -> Unit
) {
    // The whole screen content runs with this composition local cleared
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Binding screenState to a local lets the Loading branch read showLoader after the
            // smart cast. Content is matched by equality, so only these two cases draw anything.
            when (val screenState = state.screenState) {
                is ScreenState.Loading -> {
                    loadingView(screenState.showLoader)
                }

                ScreenState.Content -> {
                    content(
                        state = state,
                        onEvent = onEvent
                    )
                }
            }
        }
        // This call sits inside the provider after the Box, with a transparent status bar and
        // darkIcons set to false.
        systemBarsConfiguration(
            statusBarColor = Color.Transparent,
            darkIcons = false,
        )
    }
}
