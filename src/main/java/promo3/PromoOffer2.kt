/*
 * Bundles an identifier, a template and two metric sets into one serializable object.
 */
package promo3

import java.io.Serializable

class PromoOffer2(
  val internalId: String,
  val template: PromoOfferTemplate,
  val metricData: EventMetrics,
  val extMetricData: ExtMetricData
) : Serializable
