package ru.telvolin.analytics.sdk2

import kotlin.math.absoluteValue
import kotlin.random.Random
import kotlin.jvm.JvmStatic

/**
 * Вспомогательные функции для обработки событий аналитики.
 */
internal object EventUtils {

    /**
     * Вычисляет задержку для retry-механизма с рандомизацией (jitter).
     *
     * Если [lastTimestamp] задан, задержка равна `range + random(0..range)`,
     * где `range = |lastTimestamp| * 2`; иначе используется [initialDelay].
     * Результат ограничивается сверху через [minOf] с [maxDelay].
     *
     * @param lastTimestamp предыдущее значение задержки для рандомизации (null при первой попытке)
     * @param initialDelay базовая задержка (используется, если [lastTimestamp] == null)
     * @param maxDelay максимально допустимая задержка (верхняя граница)
     * @return рандомизированная задержка в верхней границе [maxDelay]
     */
    @JvmStatic
    fun randomizedDelay(lastTimestamp: Long?, initialDelay: Long, maxDelay: Long): Long {
        // With no previous value, initialDelay is still capped by maxDelay below.
        var delay = initialDelay
        if (lastTimestamp != null) {
            // Example: lastTimestamp -500 gives range 1000 and a delay between 1000 and 2000
            // before the cap.
            val range = lastTimestamp.absoluteValue * 2
            // Both bounds are inclusive, so the jitter may be 0 or the full range.
            val jitter = (0L..range).random(Random)
            delay = jitter + range
        }
        // maxDelay is an upper bound whichever branch produced the delay.
        return minOf(delay, maxDelay)
    }

    /**
     * Фильтрует события, исключая те, чьи ID уже имеют записи об успехе или неудаче.
     *
     * Возвращает оставшиеся события со сброшенными retryCount и nextTs.
     *
     * @param events список исходных событий для фильтрации
     * @param successIds список ID событий, отправленных успешно
     * @param failureIds список ID событий с ошибкой
     * @return отфильтрованные события с начальными значениями retryCount и nextTs
     */
    @JvmStatic
    fun filterEvents(
        events: List<Event2>,
        successIds: ArrayList<String>,
        failureIds: ArrayList<String>
    ): ArrayList<Event2> =
        events
            .filterNot { it.id in successIds || it.id in failureIds }
            .map { it.copy(retryCount = 0, nextTs = null) }
            .toCollection(ArrayList())


    /**
     * Находит nextTs последнего события, у которого он не null.
     *
     * @param richEvents список событий с полями nextTs
     * @return последний обнаруженный nextTs или null, если все nextTs == null
     */
    @JvmStatic
    fun findLastTimestamp(richEvents: ArrayList<TimedEvent>): Long? {
        // The search runs from the end, skipping trailing events whose nextTs is null. An empty
        // list gives null.
        return richEvents.lastOrNull { it.nextTs != null }?.nextTs
    }
}
