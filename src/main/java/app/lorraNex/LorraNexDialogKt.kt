/*
 * Shows a pop-up dialog using the BLE rent-end title and description string resources, with a
 * processing icon and one secondary dismiss button.
 */
package app.lorraNex

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.ResourceIds
import ui.button.BaseButton
import ui.button.DialogIcon
import ui.button.PopUpDialog

@Composable
fun LorraNexDialogScreen(onDismiss: () -> Unit) {
    // One onDismiss callback serves both the button click and the dialog's own dismissal, so
    // callers see a single exit path.
    PopUpDialog(
        title = stringResource(id = ResourceIds.res_ble_rent_end_title),
        message = stringResource(id = ResourceIds.res_ble_rent_end_description),
        icon = DialogIcon.ProcessingIcon,
        buttons = listOf(
            BaseButton.SecondaryButton(
                text = stringResource(ResourceIds.res_dismiss),
                onClick = onDismiss
            )
        ),
        onDismiss = onDismiss
    )
}
