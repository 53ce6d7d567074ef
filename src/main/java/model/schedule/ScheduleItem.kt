package model.schedule

/**
 * One schedule row: a status icon, texts and an optional cashback value.
 */
class ScheduleItem(
    val iconType: ScheduleStatus,
    val title: String,
    val subtitle: String?,
    val value: String,
    val cashbackValue: String?
)
