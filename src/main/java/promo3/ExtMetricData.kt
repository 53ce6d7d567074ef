/*
 * Serializable holder of four nullable metric strings, none readable from outside.
 */
package promo3

import java.io.Serializable

class ExtMetricData(
    private val eventValue: String?,
    private val eventContent: String?,
    private val eventContext: String?,
    private val filterName: String?,
) : Serializable
