/*
 * Renders the two action buttons at the bottom of the freeze info sheet. Each tap becomes a
 * FreezeEvent passed to the caller's onEvent callback, so this composable holds no state of its
 * own.
 */
package freeze.info.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.premium.freeze.FreezeEvent
import app.resources2.ResourceIds
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
fun FreezeInfoBottomContent(
    onEvent: (FreezeEvent) -> Unit
) {
    Column(
        modifier = Modifier.padding(
            horizontal = DesignSystem.shapes.spacing.horizontal,
            vertical = DesignSystem.shapes.spacing.vertical
        ),
        verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.small)
    ) {
        // The freeze button sends FreezeClick. Both buttons are always in the DEFAULT state
        // because no state is passed in.
        PrimaryButton(
            text = stringResource(ResourceIds.freeze_info_freeze_button),
            state = ButtonState2.DEFAULT,
            onClick = { onEvent(FreezeEvent.FreezeClick) }
        )

        // The unfreeze button sends UnfreezeClick, with small spacing from the button above.
        SecondaryButton(
            text = stringResource(ResourceIds.freeze_info_unfreeze_button),
            state = ButtonState2.DEFAULT,
            onClick = { onEvent(FreezeEvent.UnfreezeClick) }
        )
    }
}
