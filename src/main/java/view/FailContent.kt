/*
 * Builds the failure screen: an error-state centered message with a primary retry button and a
 * secondary button, both placed at the bottom of one Box. The caller supplies both click
 * callbacks, and the screen keeps no state of its own.
 */
package view

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import app.resources2.ResourceIds
import app.config.DesignSystem
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart

/**
 * Hands each callback straight to its button without wrapping it, so each tap makes exactly one
 * call to the matching lambda.
 */
@Composable
fun FailContent(
    onButtonClick: () -> Unit,
    onRetryClick: () -> Unit
) {
    // The Box has no size modifier, yet it ends up filling the available space because the inner
    // Column uses fillMaxSize. That is what lets the bottom-aligned buttons reach the bottom edge.
    // The background comes before systemBarsPadding, so the colour is also drawn behind the system
    // bars while the content stays inset.
    Box(
        modifier = Modifier
            .background(color = DesignSystem.colors.base.background)
            .systemBarsPadding()
    ) {
        // The Column only holds the message. The buttons sit outside it as direct Box children so
        // they can use the Box align modifier.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CenteredMessage(
                topPart = TopPart.Processing(
                    state = ProcessingState.Error,
                ),
                title = stringResource(ResourceIds.failHeader),
            )
        }
        // Both buttons sit at the bottom; the larger bottom padding lifts the primary one above the secondary one
        PrimaryButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = DesignSystem.dimens.spacing.medium,
                    end = DesignSystem.dimens.spacing.medium,
                    bottom = DesignSystem.dimens.indents.large
                ),
            text = stringResource(ResourceIds.retryButton),
            onClick = onRetryClick
        )
        // Unlike the primary button this one has no fillMaxWidth, so it wraps its content width.
        // Being declared later, it is drawn over the primary button wherever the two overlap.
        SecondaryButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .padding(bottom = DesignSystem.dimens.spacing.large),
            text = stringResource(ResourceIds.failButton),
            onClick = onButtonClick
        )
    }
}
