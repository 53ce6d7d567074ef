package offer.model

import s8.c_2

/**
 * Every field is nullable, so readers must handle each one being absent.
 */
class ExtMetricEvent (
    @c_2("eventContent")
    val eventContent: String?,
    @c_2("eventContext")
    val eventContext: String?,
    @c_2("eventValue")
    val eventValue: String?,
    @c_2("filterName")
    val filterName: String?,
)
