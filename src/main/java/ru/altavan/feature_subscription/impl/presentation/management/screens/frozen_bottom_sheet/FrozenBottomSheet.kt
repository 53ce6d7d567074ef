/*
 * Shows a draggable, closable bottom sheet whose main content is FrozenBottomSheetScreen, wrapped
 * in ComposableHost. The screen receives both this sheet instance and a SheetViewModel obtained
 * from Koin.
 */
package ru.altavan.feature_subscription.impl.presentation.management.screens.frozen_bottom_sheet

import androidx.compose.runtime.Composable
import composeRuntime.ComposableHost
import subscription.sheet.SheetViewModel as FrozenBottomSheetViewModel
import welsavel.FrozenBottomSheetScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class FrozenBottomSheet : DefaultBottomSheet(isDraggable = true, isClosable = true,) {

    /**
     * Koin resolves this lazily, so the view model is created on first access when MainContent
     * composes.
     */
    private val viewModel by viewModel<FrozenBottomSheetViewModel>()

    @Composable
    override fun ColumnScope.MainContent() {
        ComposableHost {
            FrozenBottomSheetScreen(bottomSheet = this@FrozenBottomSheet, viewModel = viewModel)
        }
    }
}
