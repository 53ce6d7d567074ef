/*
 * Draws the bottom area of the layers settings sheet: a divider above a single finish button, on
 * the primary background colour. Tapping the button sends OnFinishClick through onEvent. The
 * composable holds no state and leaves all handling to the caller.
 */
package layers.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.HorizontalDivider
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun LayersSettingsBottomContent(onEvent: (LayersSettingsEvent) -> Unit) {
    Column(
        modifier = Modifier.background(DesignSystem.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider()

        // Padding sits on the button only, so the divider above is not inset by it.
        PrimaryButton(
            modifier = Modifier.padding(
                DesignSystem.shapes.padding.medium
            ),
            text = stringResource(ResourceIds.finishButton),
            onClick = { onEvent(LayersSettingsEvent.OnFinishClick) }
        )
    }
}
