package ru.telvolin.analytics.sdk2

/**
 * Именованная трасса.
 *
 * @property traceName имя трассировки
 * @property timestamp метка времени события
 */
class NamedTrace (
    val traceName: String,
    val timestamp: Long
) : AnalyticsEvent
