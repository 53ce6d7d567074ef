package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.delay
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Планировщик для отложенных действий
 */
internal object DelayedActionScheduler {

    /**
     * Для каждого значения из [delays] ждёт указанное число миллисекунд и выполняет переданное действие
     */
    suspend fun scheduleDelayedActions(delays: List<Number>, action: (suspend () -> Unit)?) {
        if (delays.isEmpty()) return
        delays.toList().forEach {
            val timeDelayMs = it.toLong()
            // Delays add up: [100, 200] runs the action at about 100 ms and again at 300 ms.
            delay(timeDelayMs)
            // A failing action is only logged, so the remaining delays still run.
            try {
                action?.invoke()
            } catch (e: Throwable) {
                Logger.v("MA_TRACKER", "Fail to schedule delayed action")
            }
        }
    }
}
