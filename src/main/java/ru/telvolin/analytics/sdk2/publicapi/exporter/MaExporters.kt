package ru.telvolin.analytics.sdk2.publicapi.exporter

/**
 * Данные от вашего приложения будут доступны через эти стримы.
 */
object MaExporters {

    /**
     * Стрим метрик событий.
     */
    const val METRIC_EVENTS = "events"
}
