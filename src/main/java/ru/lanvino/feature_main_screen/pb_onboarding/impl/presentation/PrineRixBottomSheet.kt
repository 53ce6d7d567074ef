/*
 * Draggable, closable bottom sheet that hosts the PrineRix screen for one station. The factory
 * puts the station id into the arguments bundle, the lazy stationId reads it back, and Koin passes
 * it to the view model, so the arguments must be set before the view model is first used.
 */
package ru.lanvino.feature_main_screen.pb_onboarding.impl.presentation

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import prinerix.PrineRixBottomContent
import prinerix.PrineRixScreen
import prinerix.PrineRixViewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class PrineRixBottomSheet : DefaultBottomSheet(
    isDraggerVisible = true,
    isClosable = true,
    isDraggable = true,
) {

    private val stationId: String by lazy {
        // Throws if the key is absent or not a String, for example when the sheet is created
        // without the factory.
        arguments?.get("powerStationId") as? String ?: throw IllegalArgumentException("powerStationId")
    }

    private val viewModel by viewModel<PrineRixViewModel>(
        parameters = { parametersOf(stationId) },
    )

    @Composable
    override fun ColumnScope.MainContent() {
        PrineRixScreen(
            viewModel = viewModel,
            bottomSheet = this@PrineRixBottomSheet,
        )
    }

    /**
     * The bottom content sends its events to the same view model as the main screen.
     */
    override val bottomContentProvider: @Composable () -> Unit = {
        PrineRixBottomContent { viewModel.onEvent(it) }
    }

    companion object Factory {
        fun newInstance(sollaTraId: String): PrineRixBottomSheet =
            PrineRixBottomSheet().apply {
                arguments = bundleOf("powerStationId" to sollaTraId)
            }
    }
}
