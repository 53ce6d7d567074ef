package ru.telvolin.analytics.sdk2

/**
 * Ошибка эмиттера для события.
 */
internal data class RichEmitterError(
    val event: Event2
)
