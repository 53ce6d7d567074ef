/*
 * Draws at most one bottom action. It is a primary renew button when showRenew is set, otherwise a
 * secondary cancel button when showCancel is set, and nothing when neither is set.
 */
package app.subscription.additional

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.ResourceIds
import modifier2.testId
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
fun BottomButton(
    showRenew: Boolean,
    showCancel: Boolean,
    onRenewBottomButtonClicked: () -> Unit,
    onCancelClicked: () -> Unit
) {
    // The branches are checked in order, so renew wins when both flags are true. With no else
    // branch, nothing is emitted when both are false.
    when {
        showRenew -> {
            PrimaryButton(
                modifier = Modifier.testId("MtsSubscriptionBottomButton"),
                text = stringResource(ResourceIds.renewButtonText),
                state = ButtonState2.DEFAULT,
                onClick = { onRenewBottomButtonClicked() }
            )
        }

        showCancel -> {
            SecondaryButton(
                text = stringResource(ResourceIds.cancelButtonText),
                onClick = { onCancelClicked() }
            )
        }
    }
}
