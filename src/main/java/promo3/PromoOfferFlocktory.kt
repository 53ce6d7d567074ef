/*
 * Serializable pairing of a required template with its required metric data.
 */
package promo3

import java.io.Serializable

data class PromoOfferFlocktory(
    val template: PromoOfferFlocktoryTemplate, val metricData: EventMetrics,
) : Serializable
