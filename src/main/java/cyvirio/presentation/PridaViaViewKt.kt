/*
 * Renders a full-screen verification screen from a PridaViaState by choosing one view per content
 * variant inside a themed Box. PridaViaView branches on state.content and passes onEvent to the
 * Success, Idle and Prompt views. Loading and Failure both reuse LoadingState, a centered spinner
 * with a message, and differ only in the string resource passed.
 */
package cyvirio.presentation

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import cyvirio.verification.PridaViaAction
import cyvirio.verification.PridaViaState
import cyvirio.verification.ViewStateContent

@Composable
internal fun PridaViaView(
    state: PridaViaState,
    onEvent: (PridaViaAction) -> Unit,
) {
    // The Box fills the screen with the screen background, and systemBarsPadding keeps content
    // clear of the status and navigation bars; being a BoxScope is what lets the child views call
    // align.
    Box(
        modifier = Modifier.fillMaxSize().background(color = DesignSystem.colors.backgrounds.screen).systemBarsPadding(),
    ) {
        // The when covers the five content variants, and Failure shows the same spinner layout as
        // Loading with only a different message; Success also passes isVerified through.
        when (val viewState = state.content) {
            is ViewStateContent.Loading -> this.LoadingState(messageId = ResourceIds.loadingMessage)
            is ViewStateContent.Failure -> this.LoadingState(messageId = ResourceIds.failureMessage)
            is ViewStateContent.Success -> this.PridaViaCompletedSessionView(
                isVerified = viewState.isVerified,
                onEvent = onEvent
            )
            is ViewStateContent.Idle -> this.PridaViaRentNotAllowedView(onEvent = onEvent)
            is ViewStateContent.Prompt -> this.PridaViaErrorView(onEvent = onEvent)
        }
    }
}

/**
 * LoadingState is a BoxScope extension so its Column can align to the parent Box's center;
 * messageId must be a string resource id.
 */
@Composable
private fun BoxScope.LoadingState(@StringRes messageId: Int) {
    Column(
        modifier = Modifier.align(Alignment.Center).fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val theme = DesignSystem
        // The loader's size and color come from DesignSystem, while the stroke width is fixed at 5
        // dp.
        CircularProgressIndicator(
            modifier = Modifier.size(size = theme.dimens.sizes.loader),
            color = theme.colors.accent.primary,
            strokeWidth = 5.dp,
        )
        Spacer(modifier = Modifier.height(height = theme.spacing.medium))
        // Horizontal padding and centered text keep long messages centered when they wrap.
        Text(
            modifier = Modifier.padding(horizontal = theme.spacing.medium),
            text = stringResource(messageId),
            textAlign = TextAlign.Center,
            style = theme.typography.body,
        )
    }
}
