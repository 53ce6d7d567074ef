package resultscreen

import icon.IconInfo
import model.schedule.ScheduleItem

/**
 * The result screen's additional info: who paid, the amount block and the display info of the
 * payment result (descriptions, notice, schedule).
 */
class ResultScreenModel(
    val payerDescription: String,
    val amountInfo: ResultAmountInfo,
    val descriptions: List<String>?,
    val notice: IconInfo?,
    val schedule: List<ScheduleItem>?,
)
