/*
 * Draws the sheet's pair of buttons from the view model's state and sends each tap back to the
 * view model as an action. The button texts are string resource ids taken from the state, so the
 * view model decides their wording and this view only lays them out.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import app.config.DesignSystem

@Composable
internal fun RentNotAllowedButtonsView(viewModel: HelpViewModel) {
    // Delegated with by, so each new state recomposes this function and runs the null checks below
    // again.
    val uiState by viewModel.collectAsState()
    // Nothing is shown until both button texts are known
    val primaryButtonResId = uiState.primaryButtonResId ?: return
    val secondaryButtonResId = uiState.secondaryButtonResId ?: return

    Column {
        // The primary button gets medium top spacing and the secondary one below it gets small
        // spacing, which keeps the two close together.
        PrimaryButton(
            modifier = Modifier.padding(
                start = DesignSystem.shapes.spacing.medium,
                top = DesignSystem.shapes.spacing.medium,
                end = DesignSystem.shapes.spacing.medium,
            ),
            text = stringResource(primaryButtonResId),
            state = ButtonState2.DEFAULT,
            onClick = { viewModel.onAction(RentNotAllowedAction.OnPrimaryButtonClicked) },
        )
        SecondaryButton(
            modifier = Modifier.padding(
                start = DesignSystem.shapes.spacing.medium,
                top = DesignSystem.shapes.spacing.small,
                end = DesignSystem.shapes.spacing.medium,
            ),
            text = stringResource(secondaryButtonResId),
            onClick = { viewModel.onAction(RentNotAllowedAction.OnSecondaryButtonClicked) },
        )
        // Adds the gap under the last button.
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))
    }
}
