package app.subscription3

import s8.c_2

/**
 * Only cashbackValue and subtitle are nullable, and value is kept as a string.
 */
class ScheduleItem(
    @field:c_2("cashbackValue")
    val cashbackValue: String?,
    @field:c_2("iconType")
    val iconType: String,
    @field:c_2("subTitle")
    val subtitle: String?,
    @field:c_2("title")
    val title: String,
    @field:c_2("value")
    val value: String
)
