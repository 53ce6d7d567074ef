/*
 * Renders one payment action button that calls either the renew or the bind-card callback, and
 * draws nothing when both flags are true.
 */
package app.subscription.paymentinfo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.ResourceIds
import modifier2.testId
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton

@Composable
internal fun showPaymentButton(
    showRenew: Boolean,
    showBindCard: Boolean,
    onRenewClicked: () -> Unit,
    onBindCardClicked: () -> Unit,
) {
    // With showBindCard true the button renews; otherwise it binds a card. For example,
    // showRenew=false with showBindCard=true gives a renew button.
    val onRenewClick = when (showBindCard) {
        true -> onRenewClicked
        false -> onBindCardClicked
    }

    // Only the true/true case hides the button, so false/false still shows a button that binds a
    // card.
    if (!showRenew || !showBindCard) {
        PrimaryButton(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .testId("MtsSubscriptionPaymentButton"),
            text = stringResource(id = ResourceIds.paymentButtonText),
            state = ButtonState2.DEFAULT,
            onClick = onRenewClick,
        )
    }
}
