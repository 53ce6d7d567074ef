/*
 * Events from the timetable sheet; the bottom button sends OnCloseButtonClick.
 */
package app.sollatra.timetable

internal sealed class PbTimetableEvent {

    data object OnCloseButtonClick : PbTimetableEvent()

    data object OnDismissSheet : PbTimetableEvent()
}
