/*
 * Shows a title, a message and a single button inside a dialog that cannot be dismissed, over a
 * full-screen backdrop. ReserveAuthDialog wraps the content in ComposableHost. ReserveAuthContent
 * draws the backdrop, then opens the Dialog holding ReserveAuthAlertContent. The button's click
 * goes straight to onApproveClicked, the only way for the caller to react.
 */
package melsalio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import modifier2.testId
import resources.R
import composeRuntime.ComposableHost

@Composable
fun ReserveAuthDialog(
    onApproveClicked: () -> Unit,
) {
    ComposableHost {
        ReserveAuthContent(onApproveClicked)
    }
}

@Composable
private fun ReserveAuthContent(
    onApproveClicked: () -> Unit,
) {
    // Draws the primary background colour over the whole host area behind the dialog window.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
    )

    // The dismiss handler is empty, so back presses and outside taps leave the dialog open. It
    // stays visible until the caller stops composing it. With usePlatformDefaultWidth off, the
    // card's fillMaxWidth spans the whole window width.
    Dialog(
        onDismissRequest = {
            // не обрабатывается
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        ReserveAuthAlertContent(
            onApproveClicked = onApproveClicked
        )
    }
}

@Composable
private fun ReserveAuthAlertContent(
    onApproveClicked: () -> Unit
) {
    // Modifier order matters: the first padding sets the outer side margins, the background paints
    // the rounded card inside them, and the second padding insets the content. Moving the
    // background before the first padding would paint it to the window edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.dimens.spacing.medium)
            .background(DesignSystem.colors.background.primary, DesignSystem.shapes.rounded.medium)
            .padding(
                start = DesignSystem.dimens.spacing.medium,
                top = DesignSystem.dimens.spacing.large,
                end = DesignSystem.dimens.spacing.medium,
                bottom = DesignSystem.dimens.spacing.medium,
            )
            .testId("ReserveAuthAlertScreen"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.reserve_auth_title),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.small))
        Text(
            text = stringResource(R.string.reserve_auth_message),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.secondary)
        )
        Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))
        // Clicking only calls onApproveClicked; the dialog does not close itself.
        PrimaryButton(
            modifier = Modifier.testId("ReserveAuthTryAgainButton"),
            text = stringResource(R.string.reserve_auth_try_again),
            onClick = onApproveClicked
        )
    }
}
