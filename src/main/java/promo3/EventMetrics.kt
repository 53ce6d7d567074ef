/*
 * Groups four nullable metric events so they serialize together as one object.
 */
package promo3

import java.io.Serializable

class EventMetrics(
  val show: MetricEvent?,
  val click: MetricEvent?,
  val clickDuringTimer: MetricEvent?,
  val close: MetricEvent?
) : Serializable
