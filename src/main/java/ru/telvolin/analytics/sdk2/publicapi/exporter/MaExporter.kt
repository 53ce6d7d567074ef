package ru.telvolin.analytics.sdk2.publicapi.exporter

import Mh.D_2

/**
 * Each exporter publishes string events on eventsFlow under its metricName.
 */
interface MaExporter {

    val metricName: String
    val eventsFlow: D_2<String>
    val withLogging: Boolean
}
