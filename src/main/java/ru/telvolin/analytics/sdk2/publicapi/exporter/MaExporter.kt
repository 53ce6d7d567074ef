/*
 * Describes an exporter: a named metric stream of string events, optionally logged.
 */
package ru.telvolin.analytics.sdk2.publicapi.exporter

import kotlinx.coroutines.flow.SharedFlow

interface MaExporter {

    val metricName: String
    val eventsFlow: SharedFlow<String>
    val withLogging: Boolean
}
