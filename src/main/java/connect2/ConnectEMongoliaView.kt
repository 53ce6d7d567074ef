/*
 * Shows the EMongolia verification outcome by branching on the state's connection state into a
 * result layout or an error layout. Both layouts build the same structure: a full-width box on the
 * primary background, inset by system bars, holding a centered message and, where shown, a primary
 * button. User input leaves this code only through those buttons, which pass fixed events to
 * `onEvent`; nothing here changes state itself.
 */
package connect2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import connect.verification.VerificationEvent as ConnectEMongoliaEvent
import connect.verification.ConnectEMongoliaState
import connect.verification.ConnectionState
import app.resources2.ResourceIds
import androidx.compose.foundation.layout.systemBarsPadding
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart

/**
 * Props for [ConnectEMongoliaView]:
 * - state: current [ConnectEMongoliaState].
 * - onEvent: dispatcher for user events to ViewModel.
 */
@Composable
fun ConnectEMongoliaView(
    state: ConnectEMongoliaState,
    onEvent: (ConnectEMongoliaEvent) -> Unit,
) {
    // Binding the property to a local `val` lets the `is` branch smart-cast it to `Result2` for
    // `ResultView`, which reading `state.connectionState` again would not guarantee.
    when (val connectionState = state.connectionState) {
        is ConnectionState.Result2 -> {
            ResultView(onEvent = onEvent, connectionState = connectionState)
        }
        ConnectionState.VerificationError -> ErrorView(onEvent = onEvent)
    }
}

/**
 * Renders error UI for verification failure:
 * - Centered message (title/description) with [ProcessingState.Error] state,
 * - Bottom area with a button that dispatches [ConnectEMongoliaEvent.OnNavigateBack].
 */
@Composable
private fun ErrorView(
    onEvent: (ConnectEMongoliaEvent) -> Unit,
) {
    // The header is fixed to the error processing state, unlike `ResultView`, which takes it from
    // the connection state.
    val topPart = TopPart.Processing(ProcessingState.Error)

    // A `Box` layers its children instead of stacking them, so the message box and the button
    // column both sit at the top center of this container.
    Box(
        Modifier.fillMaxWidth()
                .background(DesignSystem.colors.background.primary).systemBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            CenteredMessage(
                topPart = topPart,
                title = stringResource(ResourceIds.errorTitle),
                subtitle = stringResource(ResourceIds.errorDescription)
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PrimaryButton(
                modifier = Modifier
                    .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
                    .padding(bottom = DesignSystem.shapes.spacing.bottom),
                text = stringResource(ResourceIds.errorButton),
                onClick = { onEvent(ConnectEMongoliaEvent.OnNavigateBack) }
            )
        }
    }
}

/**
 * Renders the verification result UI:
 * - Centered message with the state's loader, title and optional subtitle,
 * - For success state shows a button that dispatches [ConnectEMongoliaEvent.OnVerificationCompleted].
 *
 * Props:
 * - onEvent: dispatcher for user events,
 * - connectionState: current [ConnectionState.Result2] with the resolved UI state.
 */
@Composable
private fun ResultView(
    onEvent: (ConnectEMongoliaEvent) -> Unit,
    connectionState: ConnectionState.Result2,
) {
    // The same `TopPart.Processing` wrapper used by the error view, but fed with whatever loader
    // state the result carries, such as in-progress or success.
    val topPart = TopPart.Processing(connectionState.loaderState)

    Box(
        Modifier.fillMaxWidth()
                .background(DesignSystem.colors.background.primary).systemBarsPadding(),
        contentAlignment = Alignment.TopCenter) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The title resource is always resolved, while the subtitle becomes null when
            // `subTitleResId` is null, so no `stringResource` lookup is made for it.
            CenteredMessage(
                topPart = topPart,
                title = stringResource(connectionState.titleResId),
                subtitle = connectionState.subTitleResId?.let { stringResource(it) }
            )
        }
        // The completion button appears only for a success loader state; for any other loader
        // state the user sees the message alone and cannot dispatch `OnVerificationCompleted` from
        // here.
        if (connectionState.loaderState is ProcessingState.Success) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PrimaryButton(
                    modifier = Modifier
                        .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
                        .padding(bottom = DesignSystem.shapes.spacing.bottom),
                    text = stringResource(ResourceIds.completeButton),
                    onClick = { onEvent(ConnectEMongoliaEvent.OnVerificationCompleted) }
                )
            }
        }
    }
}
