package offer.model

import s8.c_2

/**
 * All three parts are non-nullable, while OfferResponse holds the whole object as nullable.
 */
class OfferData (
    @c_2("extMetricData")
    val extMetricData: ExtMetricEvent,
    @c_2("metricData")
    val metricData: MetricData,
    @c_2("template")
    val template: OfferTemplate,
)
