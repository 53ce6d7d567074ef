/*
 * Bottom sheet that can be dragged and closed and skips the collapsed state, hosting the
 * rent-not-allowed content above and its buttons below. Both slots get the same view model held by
 * the sheet, and each resume sends a fetch action, so the content is requested again whenever the
 * sheet returns to the foreground.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

class RentNotAllowedBottomSheet :
    DefaultBottomSheet(
        isDraggable = true,
        isClosable = true,
        skipCollapsed = true,
        isFullScreen = false,
    ) {

    private val viewModel: HelpViewModel by viewModel()

    @Composable
    override fun ColumnScope.MainContent() {
        RentNotAllowedSheetView(
            sheet = this@RentNotAllowedBottomSheet,
            viewModel = viewModel,
        )
    }

    @Composable
    override fun BottomContent() {
        RentNotAllowedButtonsView(viewModel)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onAction(RentNotAllowedAction.OnFetchData)
    }
}
