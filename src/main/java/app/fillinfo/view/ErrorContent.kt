/*
 * Builds the error state: a decorative image, a centered title and a retry button, separated by
 * spacers. The function wraps nothing in a Column or Row, so the caller's layout decides how the
 * pieces stack. Its only output back to the caller is the Retry event passed through onEvent.
 */
package app.fillinfo.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import app.jalrenor.ui.JalreNorEvent
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.config.DesignSystem

@Composable
internal fun errorContent(
    onEvent: (JalreNorEvent) -> Unit
) {
    // The outer gaps use a fixed 64.dp, while the inner gaps use design-system spacing tokens.
    Spacer(modifier = Modifier.height(64.dp))

    // A null contentDescription marks the image as decorative, so accessibility services skip it.
    Image(
        painter = painterResource(
            id = DrawableIds.errorImage,
        ),
        contentDescription = null,
    )

    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.xlarge))

    // fillMaxWidth gives the text the full width, so TextAlign.Center centers it across the screen
    // rather than only within its own bounds.
    Text(
        text = stringResource(
            id = ResourceIds.errorTitle,
        ),
        modifier = Modifier.fillMaxWidth(),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.titleMedium,
        textAlign = TextAlign.Center,
    )

    Spacer(modifier = Modifier.height(64.dp))

    // This is the only action on the error screen. It always uses the DEFAULT state and sends
    // Retry.
    PrimaryButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(
            ResourceIds.errorButton,
        ),
        state = ButtonState2.DEFAULT,
        onClick = {
            onEvent.invoke(
                JalreNorEvent.Retry
            )
        },
    )

    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))
}
