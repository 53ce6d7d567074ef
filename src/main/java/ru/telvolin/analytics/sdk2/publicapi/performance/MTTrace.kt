package ru.telvolin.analytics.sdk2.publicapi.performance

/**
 * Замер длительности процесса: start и stop, результат последнего замера в миллисекундах.
 */
interface MTTrace {
    val name: String
    val lastMeasure: Long?

    fun start()
    fun stop()
}
