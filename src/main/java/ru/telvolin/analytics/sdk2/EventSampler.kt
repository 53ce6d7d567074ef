package ru.telvolin.analytics.sdk2

import java.util.concurrent.atomic.AtomicLong

@JvmField
internal val counter = AtomicLong(0)

// Forwards the first event and then every tenth one; the counter restarts before it can overflow.
internal suspend fun InternalEvent.sampleEvent(crashesRepository: CrashesRepository) {
    if ("event" == mmEvent.eventType) {

        val currentCounter = counter.get()
        // Close to Long.MAX_VALUE the counter restarts at 1, so the next event is forwarded as if
        // it were the first.
        val newValue = if (currentCounter > Long.MAX_VALUE - 100) {
            counter.set(1)
            counter.get()
        } else {
            counter.incrementAndGet()
        }
        // Forwarded counts are 1, 10, 20, 30 and so on; counts 2 to 9 are dropped.
        if (newValue % 10 == 0L || newValue == 1L) {
            crashesRepository.cacheEvent(this)
        }
    }
}
