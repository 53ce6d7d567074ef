/*
 * Shows a draggable bottom sheet whose body comes from the sheet composable and whose footer holds
 * one primary button. Tapping the button sends ContinueClickEvent to the view model, which answers
 * with an effect that the body turns into an external link launch.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.view.kaspi_launch_sheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import app.config.DesignSystem
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources2.ResourceIds
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

class KaspiLaunchBottomSheet :
    DefaultBottomSheet(isDraggerVisible = true,) {

    /**
     * Koin's viewModel delegate creates this lazily on first access, so the body and the footer
     * button work with the same instance.
     */
    private val viewModel: LaunchViewModel by viewModel()

    @Composable
    override fun ColumnScope.MainContent() {
        // This sheet is passed along so the body can close it once the link has been started.
        KaspiLaunchSheet(this@KaspiLaunchBottomSheet, viewModel)
    }

    @Composable
    override fun BottomContent() {
        PrimaryButton(
            modifier = Modifier
                .padding(vertical = DesignSystem.dimens.spacing.vertical)
                .padding(horizontal = DesignSystem.dimens.spacing.horizontal),
            text = stringResource(ResourceIds.kaspi_launch_button),
            state = ButtonState2.DEFAULT,
            onClick = {
                viewModel.onEvent(SheetEvent.ContinueClickEvent)
            }
        )
    }
}
