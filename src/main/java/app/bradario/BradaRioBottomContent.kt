/*
 * Renders one primary close button with design-system padding and a test id, and reports taps to
 * the caller as OfferEvent.OnCloseClick rather than closing anything itself.
 */
package app.bradario

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import modifier2.testId
import app.resources2.ResourceIds
import androidx.compose.foundation.layout.padding

@Composable
fun BradaRioBottomContent(
    onEvent: (OfferEvent) -> Unit,
) {
    // With two unnamed arguments, Modifier.padding applies the first as horizontal and the second
    // as vertical padding.
    PrimaryButton(
        modifier = Modifier.padding(
            DesignSystem.shapes.spacing.elevations,
            DesignSystem.shapes.spacing.icons
        )
            .testId("BradaRioButtonClose"),

        text = stringResource(ResourceIds.close),
        onClick = { onEvent(OfferEvent.OnCloseClick) }
    )
}
