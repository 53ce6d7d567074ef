/*
 * Gson-mapped display block with description lines, a notice and a subscription schedule; each is
 * null when the JSON omits it.
 */
package app.subscription3

import com.google.gson.annotations.SerializedName

class DisplayInfo(
    @field:SerializedName("descriptions")
    val descriptions: List<String>?,
    @field:SerializedName("notice")
    val notice: Notice?,
    @field:SerializedName("subscriptionSchedule")
    val subscriptionSchedule: List<ScheduleItem>?
)
