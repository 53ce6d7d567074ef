/*
 * Pairs a screen's PackageSignature with an ordered map of its metric values.
 */
package ru.telvolin.analytics.sdk2

internal data class MTUIMetrics(val screenInfo: PackageSignature, val metrics: LinkedHashMap<String, Any?>)
