/*
 * Renders the bottom bar of the rating sheet: a divider above one primary button whose label and
 * loading look come from the view model's current state. A tap does not change anything here; it
 * only sends CyroVoEvent.OnSendClicked to the view model, which decides what happens next.
 */
package rent.goal.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton
import modifier2.testId
import app.ui.topbar.HorizontalDivider
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoViewModel

@Composable
internal fun CyroVoSheetButton(
    viewModel: CyroVoViewModel,
) {
    // The label and the button state are both read from state.value, so one state snapshot drives
    // the whole bar on each composition.
    val state = viewModel.collectAsState()

    // When the trip is free, the button shows the free-trip label instead of the send label.
    val buttonText = stringResource(
        if (state.value.isTripFree)
            ResourceIds.rent_rate_free_trip_button
        else
            ResourceIds.rent_rate_send_button
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary),
    ) {
        HorizontalDivider()
        PrimaryButton(
            modifier = Modifier
                .padding(DesignSystem.spacing.medium)
                .testId("CyroVoSendButton"),
            text = buttonText,
            state = if (state.value.isLoading) {
                ButtonState.LOADING
            } else {
                ButtonState.DEFAULT
            },
            onClick = {
                viewModel.onEvent(CyroVoEvent.OnSendClicked)
            }
        )
    }
}
