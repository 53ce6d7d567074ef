package timetableui

import app.mvi.LegacyMviViewModel
import app.sollatra.timetable.PbTimetableEffect
import app.sollatra.timetable.PbTimetableEvent
import app.sollatra.timetable.PbTimetableState
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable

/** A power bank station's opening hours (PbTimetableBottomSheet): its days as the station gives them; the close button finishes the sheet. */
internal class PbTimetableViewModel(
    timetable: SollaTraTimetable,
) : LegacyMviViewModel<PbTimetableState, PbTimetableEffect, PbTimetableEvent>(PbTimetableState(timetable.timetable)) {

    override fun handleEvent(event: PbTimetableEvent) {
        when (event) {
            PbTimetableEvent.OnCloseButtonClick -> intent { postSideEffect(PbTimetableEffect.Finish) }
            // The sheet is already going away.
            PbTimetableEvent.OnDismissSheet -> Unit
        }
    }
}
