/*
 * Shows a timetable in a modal sheet that can be dragged and closed. newInstance stores the
 * timetable under a single argument key. The lazy property reads it back when the Koin delegate
 * first creates PbTimetableViewModel. The main and bottom content share that view model, and the
 * bottom content forwards its events to handleEvent.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.timetable

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope
import app.sollatra.timetable.PbTimetableBottomContent
import app.sollatra.timetable.PbTimetableScreen
import timetableui.PbTimetableViewModel

class PbTimetableBottomSheet : DefaultBottomSheet(
    isModalSheet = true,
    skipCollapsed = true,
    isDraggable = true,
    isClosable = true
) {
    /**
     * This is resolved on first use. A missing value, or one that is not a SollaTraTimetable,
     * throws IllegalArgumentException with the key as the message.
     */
    private val sollaTraTimetable: SollaTraTimetable by lazy {
        val value = arguments?.get("sollaTraTimetable")
        requireNotNull(value as? SollaTraTimetable) { "sollaTraTimetable" }
    }

    private val viewModel by viewModel<PbTimetableViewModel> { parametersOf(sollaTraTimetable) }

    @Composable
    override fun ColumnScope.MainContent() {
        PbTimetableScreen(viewModel, this@PbTimetableBottomSheet)
    }

    /**
     * This sheet overrides BottomContent directly instead of supplying bottomContentProvider.
     */
    @Composable
    override fun BottomContent() {
        PbTimetableBottomContent(onEvent = { viewModel.handleEvent(it) })
    }

    companion object {
        fun newInstance(sollaTraTimetable: SollaTraTimetable): PbTimetableBottomSheet {
            return PbTimetableBottomSheet().apply {
                // The key must match the one sollaTraTimetable reads.
                arguments = bundleOf("sollaTraTimetable" to sollaTraTimetable)
            }
        }
    }
}
