package unnamed

import kotlin.math.pow
import kotlin.random.Random

internal class ExponentialBackoff(
    private val initialDelay: Long = 1_000L, // 1 секунда (в миллисекундах)
    private val maxDelay: Long = 60_000L,   // 1 минута (в миллисекундах)
    private val factor: Double = 2.0,       // множитель для увеличения задержки
    private val jitter: Double = 0.1        // +/- 10% случайности
) {
    private var attemptCount = 0

    fun nextDelay(): Long {
        // The first call counts as attempt one, so it starts at initialDelay.
        attemptCount++

        // Рассчитываем базовую задержку: initial * factor^(attempt-1)
        val exponentialDelay = (initialDelay * factor.pow(attemptCount - 1)).toLong()

        // Ограничиваем максимальной задержкой
        val cappedDelay = exponentialDelay.coerceAtMost(maxDelay)

        // Добавляем случайный jitter (+/- 10% по умолчанию)
        val jitterAmount = (cappedDelay * jitter * (Random.nextDouble() * 2 - 1)).toLong()

        // With defaults, attempt 4 gives 8000 ms ±800 and attempt 7 caps at 60000. The floor stops
        // attempt one dipping below 1000.
        return (cappedDelay + jitterAmount).coerceAtLeast(initialDelay)
    }

    fun reset() {
        attemptCount = 0
    }
}
