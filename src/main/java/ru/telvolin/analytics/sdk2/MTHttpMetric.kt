package ru.telvolin.analytics.sdk2

/**
 * Одиночная HTTP-метрика: набор key-value пар о HTTP-запросе.
 *
 * @property metrics map пар "ключ-значение"
 */
data class MTHttpMetric (
    val metrics: Map<String, String>
)
