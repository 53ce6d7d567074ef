/*
 * Draws the bottom action area for the same activationScreenState as the screen above it. On error
 * it shows close and retry. While in progress it shows cancel only if isCancelAvailable. On
 * success it shows no buttons. A version line is always shown at the end. The buttons only send
 * ActivationEvents through onEvent, and the caller decides what each one does.
 */
package rent.activation.view

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.lormeno.ActivationEvent
import app.lormeno.LormeNoState
import app.lormeno.LormeNoState.ActivationScreenState
import app.resources2.ResourceIds
import modifier2.testId
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
internal fun LormeNoBottomContent(
    state: LormeNoState,
    onEvent: (ActivationEvent) -> Unit
) {
    // Built once, outside the Crossfade, so both fading children show the same text. For example,
    // with label text "Version", versionName "2.1" and versionCode 30, it reads "Version 2.1
    // (30)".
    val versionInfo = "${stringResource(ResourceIds.app_version)} ${state.versionName} (${state.versionCode})"

    // Crossfading on the same state as the message lets the buttons fade together with it. This
    // avoids a jump in which buttons appear before their message.
    Crossfade(
        targetState = state.activationScreenState,
        label = "",
        content = { screenState ->
            val modifier = Modifier
                .background(
                    color = DesignSystem.colors.background.primary,
                )
                .padding(horizontal = DesignSystem.shapes.spacing.large)

            Column(
                modifier = modifier,
            ) {
                // This top gap comes before every state, including success.
                Spacer(
                    modifier = Modifier.height(DesignSystem.shapes.spacing.medium)
                )

                when (screenState) {
                    is ActivationScreenState.Error -> {
                        // Close is secondary and placed above the primary retry button, so retry
                        // sits nearest the version text.
                        SecondaryButton(
                            modifier = Modifier.testId("LormeNoCloseButton"),
                            text = stringResource(ResourceIds.close),
                            onClick = { onEvent(ActivationEvent.OnCloseVelriRelStart) },
                        )

                        Spacer(
                            modifier = Modifier.height(DesignSystem.shapes.spacing.small)
                        )

                        PrimaryButton(
                            modifier = Modifier.testId("LormeNoRetryButton"),
                            text = stringResource(ResourceIds.retry),
                            onClick = { onEvent(ActivationEvent.OnRetryActivation) },
                        )

                        // The trailing gap separates the buttons from the version line. The
                        // in-progress branch repeats it even when no button is shown.
                        Spacer(
                            modifier = Modifier.height(DesignSystem.shapes.spacing.medium)
                        )
                    }

                    is ActivationScreenState.InProgress -> {
                        // This is the same condition that shows the in-progress hint in
                        // LormeNoView, so the hint and the cancel button always appear together.
                        if (screenState.isCancelAvailable) {
                            PrimaryButton(
                                modifier = Modifier.testId("LormeNoCancelButton"),
                                text = stringResource(ResourceIds.cancel),
                                onClick = { onEvent(ActivationEvent.OnCancelActivation) },
                            )
                        }

                        Spacer(
                            modifier = Modifier.height(DesignSystem.shapes.spacing.medium)
                        )
                    }

                    // Success adds nothing, so the version line sits right under the top spacer
                    // and the area gets shorter.
                    ActivationScreenState.Success -> {}
                }

                // fillMaxWidth is needed for TextAlign.Center to center the text across the whole
                // column.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = versionInfo,
                    color = DesignSystem.colors.content.tertiary,
                    textAlign = TextAlign.Center,
                    style = DesignSystem.typography.caption,
                )

                // The bottom gap is added in every state.
                Spacer(
                    modifier = Modifier.height(DesignSystem.shapes.spacing.extraLarge)
                )
            }
        }
    )
}
