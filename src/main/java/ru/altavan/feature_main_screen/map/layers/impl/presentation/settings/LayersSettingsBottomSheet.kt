/*
 * Shows a closable, draggable layer-settings bottom sheet. Its main area renders
 * LayersSettingsScreen and its bottom area renders LayersSettingsBottomContent. Both are backed by
 * one CityConfigPresenter from Koin, so events from the bottom area reach the same presenter the
 * main screen reads.
 */
package ru.altavan.feature_main_screen.map.layers.impl.presentation.settings

import androidx.compose.runtime.Composable
import layers.settings.CityConfigPresenter
import layers.settings.LayersSettingsBottomContent
import layers.settings.LayersSettingsScreen
import androidx.compose.foundation.layout.ColumnScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

internal class LayersSettingsBottomSheet : DefaultBottomSheet(
    isCloseButtonVisible = true,
    isDraggable = true,
) {

    /**
     * Resolved lazily on first use and scoped to this sheet, so both content areas share one
     * instance.
     */
    private val viewModel by viewModel<CityConfigPresenter>()

    override val bottomContentProvider: @Composable () -> Unit = {
        LayersSettingsBottomContent(
            onEvent = { viewModel.onEvent(it) },
        )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        LayersSettingsScreen(
            sheet = this@LayersSettingsBottomSheet,
            viewModel = viewModel,
        )
    }

    companion object {
        /**
         * Builds the sheet with no arguments, since the presenter needs no parameters.
         */
        fun create(): LayersSettingsBottomSheet =
            LayersSettingsBottomSheet()
    }
}
