package app.booking2

/**
 * Калькулятор времени бронирования.
 *
 * Отвечает за расчет оставшегося времени бронирования транспорта.
 */
object BookingTimeCalculator {

    /**
     * Рассчитывает оставшееся время бронирования в секундах.
     *
     * Формула: (время бронирования в миллисекундах - (текущее время - время начала бронирования)) / 1000
     *
     * @param allowableBookingTimeMinutes Разрешённое время бронирования в минутах
     * @param bookingsTime Время начала бронирования в миллисекундах
     * @return Оставшееся время в секундах
     *
     * Пример:
     * - allowableBookingTimeMinutes = 15 минут
     * - bookingsTime = currentTimeMillis()
     * - allowableBookingTimeMinutes в мс = 15 * 60 * 1000 = 900000 мс
     * - прошло = currentTimeMillis() - bookingsTime = 0 мс
     * - осталось = (900000 - 0) / 1000 = 900 секунд == 15 минут
     */
    fun remainingSeconds(allowableBookingTimeMinutes: Int, bookingsTime: Long): Long {
        // This is Int arithmetic before widening to Long, so it stays in range up to 35791
        // minutes.
        val allowableBookingTimeInMs = allowableBookingTimeMinutes * 60 * 1000
        val elapsedTimeInMs = System.currentTimeMillis() - bookingsTime
        // Integer division truncates, and the result goes negative once time runs out. Example: 15
        // minutes started 61.5 s ago gives (900000 - 61500) / 1000 = 838.
        return (allowableBookingTimeInMs - elapsedTimeInMs) / 1000
    }
}
