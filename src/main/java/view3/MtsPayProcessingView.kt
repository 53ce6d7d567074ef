/*
 * Lays out the binding progress screen as three layers stacked in one full-screen box: a top bar,
 * a centred status message and a bottom button area. Each layer picks its content from the sealed
 * binding state, so the Error, Process and Success branches have to stay in step across the
 * separate when expressions. The close icon and the main button send the same
 * return-to-entry-point action, so what returning means is left to the view model.
 */
package view3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import modifier2.testId
import app.resources2.ResourceIds
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.feature_mts_pay_processing.impl.presentation.ContainerAction
import app.config.DesignSystem
import viewstate.MtsPayViewState

@Composable
fun MtsPayProcessingView(
    state: MtsPayViewState,
    onEvent: (ContainerAction) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DesignSystem.colors.backgrounds.primary)
            .statusBarsPadding()
            .navigationBarsPadding()
            .testId("MtsPayProcessingScreen")
    ) {
        // The close icon appears only while binding is in progress. In Error and Success, the
        // bottom button is the only on-screen way out.
        TopButtonsContent(
            onBackClick = { onEvent(ContainerAction.OnReturnToEntryPointAction) },
            showCloseIcon = state.bindingState is MtsPayBindingState.Process
        )
        StateContent(state = state)
        ButtonContent(
            state = state,
            onClick = onEvent
        )
    }
}

@Composable
private fun BoxScope.ButtonContent(
    state: MtsPayViewState,
    onClick: (ContainerAction) -> Unit,
) {
    // This when is used as an expression and must be exhaustive. Adding a binding state therefore
    // fails compilation here until it has a button label.
    val text = when (state.bindingState) {
        is MtsPayBindingState.Error -> stringResource(id = ResourceIds.mtsPayErrorButton)
        is MtsPayBindingState.Process -> stringResource(id = ResourceIds.mtsPayProcessButton)
        is MtsPayBindingState.Success -> stringResource(id = ResourceIds.mtsPaySuccessButton)
    }

    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = DesignSystem.dimensions.spacing.medium)
            .padding(horizontal = DesignSystem.dimensions.spacing.large),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only on success is the bound card shown above the button. If cardData is null,
        // BankCardView composes nothing and only the spacer remains.
        if (state.bindingState is MtsPayBindingState.Success) {
            BankCardView(data = state.cardData)
            Spacer(modifier = Modifier.height(DesignSystem.dimensions.spacing.medium))
        }
        // In every state, the button sends the same action as the close icon, and only its label
        // changes.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(DesignSystem.dimensions.sizes.buttonHeight)
                .testId(tag = "MtsPayProcessingMainButton"),
            text = text,
            onClick = { onClick(ContainerAction.OnReturnToEntryPointAction) }
        )
    }
}

@Composable
private fun BoxScope.StateContent(
    state: MtsPayViewState
) {
    // Destructuring the Triple yields the indicator, title and subtitle together, so each state
    // sets all three in one exhaustive branch.
    val (processingState, title, subtitle) = when (state.bindingState) {
        is MtsPayBindingState.Error -> Triple(
            ProcessingState.Error,
            stringResource(id = ResourceIds.mtsPayErrorTitle),
            stringResource(id = ResourceIds.mtsPayErrorSubtitle)
        )

        is MtsPayBindingState.Process -> Triple(
            ProcessingState.Loading,
            stringResource(id = ResourceIds.mtsPayProcessTitle),
            stringResource(id = ResourceIds.mtsPayProcessSubtitle)
        )

        is MtsPayBindingState.Success -> Triple(
            ProcessingState.Success(),
            stringResource(id = ResourceIds.mtsPaySuccessTitle),
            stringResource(id = ResourceIds.mtsPayProcessSubtitle)
        )
    }

    CenteredMessage(
        modifier = Modifier.align(Alignment.Center),
        topPart = TopPart.Processing(
            state = processingState
        ),
        title = title,
        subtitle = subtitle
    )
}
