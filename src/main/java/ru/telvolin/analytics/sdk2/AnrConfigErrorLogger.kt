/*
 * Stores the latest ANR config subscription failure, replacing any earlier one, and logs it at
 * error level with the MA_ANR_WATCHDOG tag.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk2.logger.Logger

internal class AnrConfigErrorLogger {

    private var error: Throwable? = null

    suspend operator fun invoke(
        collector: FlowCollector<AnrConfig>,
        error: Throwable?
    ) {
        this.error = error
        Logger.e(
            "MA_ANR_WATCHDOG",
            "Error on ANR config subscription",
            this.error
        )
    }
}
