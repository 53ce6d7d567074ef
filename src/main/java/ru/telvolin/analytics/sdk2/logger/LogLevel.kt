package ru.telvolin.analytics.sdk2.logger

/**
 * Уровни логирования в порядке возрастания приоритета.
 * @param level уровень логирования
 */
enum class LogLevel(val level: Int) {
    /**
     * Values rise with priority: VERBOSE is lowest and OFF, at 4, is above every real level.
     */
    VERBOSE(0),
    DEBUG(1),
    WARNING(2),
    ERROR(3),
    OFF(4)
}
