/*
 * Draws the sheet's footer. A primary button takes its label from state and a secondary button has
 * a fixed label, and each turns its click into an event on the shared view model. The footer
 * recomposes when the collected state changes, and a null primary label leaves the footer empty.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import cyvoto.CyvoToState
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
internal fun CyvoToButtonsView(viewModel: HelpViewModel) {
    // The delegated getter re-reads the collected state, so a change to primaryButtonResId
    // recomposes this footer.
    val state: CyvoToState by viewModel.collectAsState()
    // Without a primary button nothing is shown at all
    val primaryButtonResId = state.primaryButtonResId ?: return
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This button has medium top padding and the secondary one has large top padding, so the
        // gap between the two buttons is larger than the gap above the first.
        PrimaryButton(
            modifier = Modifier.padding(
                start = DesignSystem.shapes.spacing.medium,
                end = DesignSystem.shapes.spacing.medium,
                top = DesignSystem.shapes.spacing.medium,
            ),
            text = stringResource(primaryButtonResId),
            state = ButtonState.DEFAULT,
        ) {
            viewModel.onEvent(CyvoToEvent.OnPrimaryButtonClicked)
        }

        // Drawn whenever the primary button is drawn, because both come after the same early
        // return.
        SecondaryButton(
            modifier = Modifier.padding(
                start = DesignSystem.shapes.spacing.medium,
                end = DesignSystem.shapes.spacing.medium,
                top = DesignSystem.shapes.spacing.large,
            ),
            text = stringResource(ResourceIds.secondaryButtonText)
        ) {
            viewModel.onEvent(CyvoToEvent.OnSecondaryButtonClicked)
        }
        // Keeps a small gap below the last button.
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
    }
}
