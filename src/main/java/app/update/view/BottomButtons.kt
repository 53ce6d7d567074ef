/*
 * Draws the update screen's bottom action column: a separator, an optional dismiss button and a
 * store button, each click sent to the caller through onEvent.
 */
package app.update.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import ui.widgets.separator.Separator
import update.presentation.UpdateEvent

@Composable
internal fun BoxScope.showBottomButtons(onEvent: (UpdateEvent) -> Unit, isHardUpdate: Boolean) {

    // Aligns the column to the bottom centre of the enclosing Box, so it sits on top of any other
    // Box children placed there.
    Column(
        modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)
    ) {
        Separator()
        Spacer(modifier = Modifier.height(DesignSystem.spacing.extraLarge))
        // The dismiss button and the small spacer under it appear only when the update is not
        // hard, so a hard update offers only the store button.
        if (!isHardUpdate){
            SecondaryButton(
                modifier = Modifier.padding(horizontal = DesignSystem.spacing.medium),
                onClick = { onEvent(UpdateEvent.Dismiss) },
                text = stringResource(ResourceIds.dismissUpdateButton)
            )
            Spacer(modifier = Modifier.height(DesignSystem.spacing.small))
        }


        // Shown in both cases; it is the one way forward for a hard update.
        PrimaryButton(
            modifier = Modifier.padding(horizontal = DesignSystem.spacing.medium),
            onClick = { onEvent(UpdateEvent.OpenStore) },
            text = stringResource(ResourceIds.openStoreButton)
        )

        // Bottom gap below the last button; it is the same for both update kinds.
        Spacer(modifier = Modifier.height(DesignSystem.spacing.large))
    }
}
