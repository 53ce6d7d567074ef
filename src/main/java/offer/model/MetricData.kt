package offer.model

import s8.c_2

/**
 * Each action is nullable, so any event may have no metric attached.
 */
class MetricData (
    @c_2("click")
    val click: MetricAction?,
    @c_2("clickDuringTimer")
    val clickDuringTimer: MetricAction?,
    @c_2("close")
    val close: MetricAction?,
    @c_2("show")
    val show: MetricAction?,
)
