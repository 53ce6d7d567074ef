/*
 * Hosts the station info UI in a draggable bottom sheet. The main area and the bottom scan button
 * share one view model, which is built from the station id stored in the fragment arguments.
 * Dismissing the sheet sends a close event to that view model. Create instances through
 * newInstance so that the id is present in the arguments.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.SolidColor
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import app.config.DesignSystem

internal class SollaTraBottomSheet: DefaultBottomSheet(
    peekHeightDp = 440,
    isDraggerVisible = true,
    contentBackground = SolidColor(DesignSystem.colors.shapes.surface),
) {

    /**
     * Null when there are no arguments or when the stored value is not a String.
     */
    private val stationId: String? by lazy {
        arguments?.get("POWER_STATION_ID") as? String
    }

    private val viewModel: SollaTraInfoViewModel by viewModel(
        parameters = { parametersOf(stationId) }
    )

    @Composable
    override fun BottomContent() {
        SollaTraScanButton(viewModel)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        SollaTraScreen(viewModel, fragment = this@SollaTraBottomSheet)
    }

    override fun onSheetDismissed() {
        viewModel.handleEvent(SollaTraSheetEvent.OnCloseSheet)
    }

    companion object {
        fun newInstance(id: String) : SollaTraBottomSheet {
            val bundle = Bundle()
            bundle.putString("POWER_STATION_ID", id)
            return SollaTraBottomSheet().apply {
                arguments = bundle
            }
        }
    }
}
