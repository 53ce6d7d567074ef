/*
 * Draws the bottom strip of the timetable sheet: a divider above a padded primary button whose
 * click is only forwarded as an event through onEvent, so closing happens wherever that event is
 * handled.
 */
package app.sollatra.timetable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.HorizontalDivider
import modifier2.testId
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun PbTimetableBottomContent(
    onEvent: (PbTimetableEvent) -> Unit,
) = Column(
    modifier = Modifier
        .background(DesignSystem.colors.background.primary),
) {
    HorizontalDivider()
    PrimaryButton(
        modifier = Modifier
            .padding(DesignSystem.spacing.padding.large)
            .testId("PbTimetableCloseButton"),
        text = stringResource(ResourceIds.CLOSE),
        state = ButtonState2.DEFAULT,
        onClick = { onEvent(PbTimetableEvent.OnCloseButtonClick) },
    )
}
