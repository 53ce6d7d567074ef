/*
 * Lays out the card binding screen as a full-size box on the screen background, padded for status
 * and navigation bars. Inside, a top bar wraps a box that stacks the binding state content with
 * the action buttons. Button events are passed straight to onEvent.
 */
package card.binding.view

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cardbinding.ui.BindingScreenEvent
import app.cardbinding.ui.BindingScreenState
import app.cardbinding.ui.CardBindingState
import app.config.DesignSystem
import app.ui.topbar.topBarWithContent

@Composable
public fun CardBindingView(
    state: CardBindingState,
    onEvent: (BindingScreenEvent) -> Unit,
) {
    // The top bar's primary action is set only while screenState is Processing, where it sends
    // BackClicked; in every other state it is null.
    val primaryAction = if (state.screenState == BindingScreenState.Processing) {
        { onEvent(BindingScreenEvent.BackClicked) }
    } else {
        null
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.screen)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        topBarWithContent(
            onPrimaryClick = primaryAction,
            onSecondaryClick = null,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                BindingStateContent(state = state)
                ButtonsContent(
                    screenState = state.screenState,
                    data = state.cardViewData,
                    onEvent = onEvent,
                )
            }
        }
    }
}
