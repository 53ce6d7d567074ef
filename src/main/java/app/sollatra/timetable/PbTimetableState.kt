/*
 * Screen state holding the timetable rows that PbTimetableView draws in list order.
 */
package app.sollatra.timetable

import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable

internal data class PbTimetableState(
    val timetableList: List<SollaTraTimetable.PbTimetableItem>,
)
