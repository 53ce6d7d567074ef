package offer.model

import s8.c_2

/**
 * Two names differ from their JSON keys: hasProgress reads hasLoader and time reads value. Every
 * field is a required string.
 */
class TimerData (
    @c_2("hasLoader")
    val hasProgress: String,
    @c_2("value")
    val time: String,
    @c_2("timeoutText")
    val timeoutText: String,
    @c_2("timerText")
    val timerText: String,
)
