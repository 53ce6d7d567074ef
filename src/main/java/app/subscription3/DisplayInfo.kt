package app.subscription3

import s8.c_2

/**
 * All three fields may be null, and a null list differs from an empty one.
 */
class DisplayInfo(
    @field:c_2("descriptions")
    val descriptions: List<String>?,
    @field:c_2("notice")
    val notice: Notice?,
    @field:c_2("subscriptionSchedule")
    val subscriptionSchedule: List<ScheduleItem>?
)
