/*
 * One-shot effects; PbTimetableScreen answers Finish by collapsing and closing the sheet.
 */
package app.sollatra.timetable

internal sealed class PbTimetableEffect {

    data object Finish : PbTimetableEffect()
}
