/*
 * Draws the sheet's scan-QR primary button. Its look comes from the buttonState field of the view
 * model's collected state, and a tap sends a scan event back to that same view model.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.PrimaryButton
import modifier2.testId
import org.orbitmvi.orbit.compose.collectAsState
import app.resources2.ResourceIds
import app.config.DesignSystem

@Composable
fun SollaTraScanButton(viewModel: SollaTraInfoViewModel) {
    // Collecting as state makes the button recompose whenever the view model emits a new state, so
    // buttonState stays current.
    val state by viewModel.collectAsState()
    // Background is applied before padding, so the gradient also covers the padded area. The click
    // lambda is remembered per view model instance.
    PrimaryButton(
        modifier = Modifier
            .testId("PowerstationSheetScanQrButton")
            .background(
                // fades the content above into the sheet background
                brush = Brush.verticalGradient(
                    listOf(Color.Transparent, DesignSystem.colors.shapes.background)
                ),
            )
            .padding(
                horizontal = DesignSystem.shapes.spacing.horizontalPadding,
                vertical = DesignSystem.shapes.spacing.verticalPadding,
            ),
        text = stringResource(ResourceIds.scanQrButton),
        state = state.buttonState,
        onClick = remember(viewModel) { { viewModel.handleEvent(SollaTraSheetEvent.OnScanClick) } },
    )
}
