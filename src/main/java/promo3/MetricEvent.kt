/*
 * Pairs an integer event type with a parameter map for serialization.
 */
package promo3

import java.io.Serializable

/**
 * Java serialization succeeds only if the runtime map and all its values are themselves
 * serializable.
 */
class MetricEvent(
  val type: Int,
  val params: Map<String, Any>
) : Serializable
