package offer.model

import s8.c_2

/**
 * Both parts are non-nullable, unlike the individually nullable actions inside MetricData.
 */
class FlocktoryPayload (
    @c_2("metricData")
    val metricData: MetricData,
    @c_2("template")
    val template: TemplateData,
)
