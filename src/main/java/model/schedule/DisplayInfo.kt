package model.schedule

import icon.IconInfo

/**
 * Schedule rows, descriptions and a notice for display; all nullable.
 */
class DisplayInfo(
    val schedule: List<ScheduleItem>?,
    val descriptions: List<String>?,
    val notice: IconInfo?
)
