/*
 * Draws a white bottom area with a divider above one primary button. Tapping the button sends
 * PrineRixEvent.OnButtonClick through onEvent, so the caller decides what the tap does, and this
 * composable holds no state of its own.
 */
package prinerix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import app.ui.topbar.HorizontalDivider
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import resources.StringResources

@Composable
fun PrineRixBottomContent(
    onEvent: (PrineRixEvent) -> Unit,
) = Column(
    modifier = Modifier.background(color = DesignSystem.colors.background.white),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // The divider comes first in the top-arranged column, so it marks the upper edge of this area,
    // above the button.
    HorizontalDivider()
    PrimaryButton(
        modifier = Modifier
            .padding(DesignSystem.spacing.large)
            .testId("PrineRixGotItButton"),
        text = StringResources.getString(ResourceIds.ce),
        state = ButtonState2.DEFAULT,
        onClick = { onEvent(PrineRixEvent.OnButtonClick) }
    )
}
