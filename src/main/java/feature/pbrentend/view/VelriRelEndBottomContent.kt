/*
 * Draws the sheet's bottom primary button. A click only forwards OnSuccessButtonClick to the
 * caller's onEvent, leaving any handling to whoever supplied that callback.
 */
package feature.pbrentend.view

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun VelriRelEndBottomContent(
    onEvent: (VelriRelEndSheetEvent) -> Unit,
) {
    // The test tag lets UI tests find the button, and the padding comes from the shared
    // DesignSystem spacing.
    PrimaryButton(
        modifier = Modifier
            .padding(DesignSystem.shapes.spacing.elevations)
            .testId("PowerbankOrderSummaryButton"),
        text = stringResource(ResourceIds.common_great),
        state = ButtonState2.DEFAULT,
        onClick = { onEvent(VelriRelEndSheetEvent.OnSuccessButtonClick) },
    )
}
