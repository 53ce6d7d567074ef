/*
 * Buffers event and network log entries in local storage and uploads them in batches. Saves write
 * through the DAO on the IO dispatcher under a shared mutex. A loop started at construction
 * periodically takes that same mutex, reads both lists, sends the non-empty ones and clears the
 * store. Holding the lock through the whole upload means no save can land between the read and the
 * clear.
 */
package ru.altavan.logging.domain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import ru.altavan.logging.data.api.ApiFactory
import ru.altavan.logging.data.api.EventLoggingEntity
import ru.altavan.logging.data.api.NetworkLoggingEntity
import ru.altavan.logging.data.storage.LoggingDao

class LoggingInteractorImpl(private val loggingDao: LoggingDao) : LoggingInteractor {

    private val mutex = Mutex()

    init {
        // The loop starts as soon as the object is built and is not tied to any caller's scope;
        // the empty collect only drives the flow.
        GlobalScope.launch(SupervisorJob() + Dispatchers.IO) {
            runCatching {
                createRequestFlow().collect {  }
            }
        }
    }

    override suspend fun saveEventLog(event: EventLoggingEntity) {
        withContext(Dispatchers.IO) {
            // Suspends while an upload holds the lock, so the entry is written after the clear
            // instead of being deleted by it.
            mutex.withLock { loggingDao.saveEventLog(event) }
        }
    }

    override suspend fun saveNetworkLog(request: NetworkLoggingEntity) {
        withContext(Dispatchers.IO) {
            mutex.withLock { loggingDao.saveNetworkLog(request) }
        }

    }

    private suspend fun getNetworkLogs(): List<NetworkLoggingEntity> {
        return withContext(Dispatchers.IO) {
            loggingDao.getNetworkLogs()
        }
    }

    private suspend fun getEventLogs(): List<EventLoggingEntity> {
        return withContext(Dispatchers.IO) {
            loggingDao.getEventLogs()
        }
    }

    private suspend fun clearLogs() {
        withContext(Dispatchers.IO) {
            loggingDao.clearLogs()
        }
    }

    // Every minute uploads the stored logs and then clears the local storage.
    private fun createRequestFlow(): Flow<Unit> = flow {
        while (true) {
            delay(60_000)

            // If any step throws, clearLogs is skipped, the stored logs stay for the next pass and
            // the loop keeps running.
            runCatching { mutex.withLock {
                val eventLogs = getEventLogs()
                val netWorkLogs = getNetworkLogs()
                if (!netWorkLogs.isNullOrEmpty()) {
                    ApiFactory.loggingService.sendNetworkLogs(netWorkLogs)
                }

                if (!eventLogs.isNullOrEmpty()) {
                    ApiFactory.loggingService.sendEventLogs(eventLogs)
                }
                clearLogs()
            } }.onFailure {
                it.printStackTrace()
            }
        }
    }

}
