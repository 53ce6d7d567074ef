/*
 * Connects the view model to the sheet. Its state is read through collectAsState and drawn by
 * PbTimetableView on each recomposition, and its side effects are collected so that Finish
 * collapses and closes the sheet.
 */
package app.sollatra.timetable

import androidx.compose.runtime.Composable
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import timetableui.PbTimetableViewModel
import ru.altavan.feature_main_screen.pb_station.impl.presentation.timetable.PbTimetableBottomSheet

@Composable
internal fun PbTimetableScreen(
    viewModel: PbTimetableViewModel,
    sheet: PbTimetableBottomSheet,
) {
    PbTimetableView(state = viewModel.collectAsState().value)

    viewModel.collectSideEffect { effect ->
        when (effect) {
            PbTimetableEffect.Finish -> {
                sheet.collapseAndClose()
            }
        }
    }
}
