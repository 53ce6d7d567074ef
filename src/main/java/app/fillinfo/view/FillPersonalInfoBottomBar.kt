/*
 * Shows the Continue button at the bottom of the personal info screen. It reads the view model
 * state as Compose state and sends Submit back to it. Each new state recomposes the bar, and while
 * the status is anything but Loaded, the bar emits nothing.
 */
package app.fillinfo.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import app.jalrenor.ui.JalreNorEvent
import app.jalrenor.ui.JalreNorViewModel
import app.jalrenor.ui.JalreNorState
import app.resources2.ResourceIds
import app.config.DesignSystem

@Composable
fun fillPersonalInfoBottomBar(
    viewModel: JalreNorViewModel
) {
    val state by viewModel.collectAsState()
    if (state.status == JalreNorState.Status.Loaded) {
        // isFieldEmpty changes only the button state. The same Submit action is wired in both
        // cases.
        val buttonState = if (state.isFieldEmpty) ButtonState2.MUTED else ButtonState2.DEFAULT
        // The modifier order matters: fillMaxWidth comes first, so the button spans the width
        // minus the horizontal padding, and the bottom padding is applied after that.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.dimens.spacing.large)
                .padding(bottom = DesignSystem.dimens.spacing.large),
            text = stringResource(id = ResourceIds.continueButton),
            state = buttonState,
            onClick = { viewModel.onEvent(JalreNorEvent.Submit) }
        )
    }
}
