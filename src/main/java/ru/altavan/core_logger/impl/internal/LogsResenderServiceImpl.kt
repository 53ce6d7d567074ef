/*
 * Runs one background loop that polls the failed-log store and asks the logging interactor to
 * resend when entries exist. start() launches a coroutine that checks and sets isStarted under a
 * mutex before spawning the loop, so repeated calls add no loops. Both coroutines share one scope
 * on the injected dispatcher.
 */
package ru.altavan.core_logger.impl.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.altavan.core_logger.api.LogsResenderService
import ru.altavan.core_logger.impl.db.dao.FailedLogsDao

internal class LogsResenderServiceImpl(
    private val dispatcher: CoroutineDispatcher,
    private val failedLogsDao: FailedLogsDao,
    private val loggingInteractor: LoggingInteractor
) : LogsResenderService {

    private var isStarted = false
    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope's other children.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    private val mutex = Mutex()

    // Periodically resends stored failed logs while the scope is active.
    private fun observeFailedLogs() {
        scope.launch {
            while (isActive) {
                val failedLogs = failedLogsDao.getAll()
                if (failedLogs.isNotEmpty()) {
                    loggingInteractor.sendFailedLogs()
                }
                delay(FAILED_LOGS_CHECK_AND_SEND_DELAY_MS)
            }
        }
    }

    override fun start() {
        scope.launch {
            mutex.withLock {
                // Read and set under the lock, so concurrent start() calls spawn only one polling
                // loop.
                if (isStarted) return@launch
                isStarted = true
                observeFailedLogs()
            }
        }
    }

    private companion object {
        const val FAILED_LOGS_CHECK_AND_SEND_DELAY_MS = 2500L
    }
}
