/*
 * Keeps the current analytics session in a state flow and, under a mutex, decides whether each
 * update continues it or starts a new one. A new session gets a device-wide sequence number stored
 * through sessionDao, config timeouts and a fresh id, and it clears all deeplink counters.
 * setEnabled records foreground and background switches on the same state, and findIntValue counts
 * deeplink routes per session.
 */
package ru.telvolin.analytics.sdk2

import android.os.Process
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.telvolin.analytics.sdk2.logger.Logger

internal class SessionTracker(
    private val elapsedTimeSource: TimeSource2,
    private val configProvider: ChannelHolder,
    private val lifecycle: FlagProvider,
    private val sessionDao: SessionSource,
) : SessionStateSource {

    /**
     * Serializes update and setEnabled so that each read of sessionState and the emit that follows
     * it never interleave.
     */
    private val mutex = Mutex()
    private val sessionState = MutableStateFlow<SessionData?>(null)
    override fun getStateFlow2(): StateFlow<SessionData?> = sessionState.asStateFlow()
    private val deeplinkCounters =
        MutableStateFlow<ConcurrentHashMap<String, MutableMap<String, Int>>>(ConcurrentHashMap())

    override suspend fun update(forEvent: Boolean, system: Boolean): SessionData {
        return mutex.withLock {
            Logger.v(TAG, "[${Process.myPid()}] Get or create, forEvent:$forEvent, system:$system")
            val newStart: Boolean
            val previousSession = sessionState.value
            // Starts a new session when none exists or the stored one is outside its window;
            // otherwise it continues a copy, zeroing backgroundTimeStart while in the foreground.
            val currentSessionSnapshot = if (previousSession == null || !shouldCloseSession(previousSession)) {
                deeplinkCounters.getAndUpdate {
                    // reset counter
                    ConcurrentHashMap()
                }
                newStart = true
                createSession(nextSequenceNumber())
            } else {
                newStart = false
                previousSession.copy(
                    backgroundTimeStart = if (previousSession.isForeground) 0 else previousSession.backgroundTimeStart
                )
            }
            // Only non-system events advance the index. With a stored index of 4, a non-system
            // event emits and returns 5, while a system event emits 4 but returns 0.
            if (forEvent) {
                if (!system) {
                    ++currentSessionSnapshot.eventIndexInSession
                }
                currentSessionSnapshot.sessionActiveTimeStart = elapsedTimeSource.now()
            }
            // Emitting a copy keeps the reset below out of the stored state; a continued session
            // without an event is not emitted.
            if (newStart || forEvent) {
                sessionState.emit(currentSessionSnapshot.copy())
            }
            if (system) {
                currentSessionSnapshot.eventIndexInSession = 0
            }
            currentSessionSnapshot
        }
    }

    /**
     * Does nothing before the first session. Going to the background stamps the time and counts
     * the switch; going to the foreground only sets the flag.
     */
    override suspend fun setEnabled(foreground: Boolean) {
        mutex.withLock {
            val lastSession = sessionState.value
            if (lastSession == null) {
                return
            }
            val updatedSession: SessionData = if (foreground) {
                lastSession.copy(
                    isForeground = true,
                )
            } else {
                lastSession.copy(
                    backgroundTimeStart = elapsedTimeSource.now(),
                    backgroundCount = lastSession.backgroundCount + 1,
                    isForeground = false,
                )
            }
            sessionState.emit(updatedSession)
        }
    }

    /**
     * Returns the route's new count in this session: 1 on the first call, 2 on the next. The same
     * map is returned, so counting happens in place, with each session's plain inner map locked.
     */
    override fun findIntValue(sessionId: String, deeplinkRoute: String): Int? {
        var count: Int? = null
        deeplinkCounters.update { countersMap ->
            val routesCounter = countersMap.getOrPut(sessionId) { mutableMapOf() }
            count = synchronized(routesCounter) {
                val counter = routesCounter[deeplinkRoute]
                val next = if (counter != null) counter + 1 else 1
                routesCounter[deeplinkRoute] = next
                next
            }
            countersMap
        }
        return count
    }

    // Returns true while the session is still inside its activity window and may be continued.
    private fun shouldCloseSession(session: SessionData): Boolean {
        val now = elapsedTimeSource.now()
        val isOutsideOfWindow = SessionWindowCheck.isOutsideWindow(session, now)
        Logger.v(TAG, "Should close session:$isOutsideOfWindow")
        return !isOutsideOfWindow
    }

    /**
     * Timeouts and lifetime come from the config that is current at creation.
     */
    private fun createSession(sessionIndex: Long): SessionData {
        Logger.d(TAG, "Create new")
        val config = configProvider.channel.value
        return SessionData(
            sessionId = IdGenerator.randomNumericId(),
            sessionIndex = sessionIndex.toInt(),
            sessionActiveTimeout = config.activeTimeout,
            backgroundTimeout = config.backgroundTimeout,
            isForeground = lifecycle.isEnabled(),
            startTimestamp = elapsedTimeSource.now(),
            lifetime = config.lifetime,
        )
    }

    /**
     * A missing or unreadable stored count is taken as 0, so the first session is 1; n is returned
     * even if saving it fails.
     */
    private suspend fun nextSequenceNumber(): Long {
        val latest = try {
            sessionDao.getSession() ?: SessionEntity(0)
        } catch (e: Throwable) {
            Logger.v(TAG, "IncrementAndGet SC error:$e")
            SessionEntity(0)
        }
        val n = latest.sessionCountForDevice + 1
        try {
            sessionDao.saveSession(SessionEntity.withSessionCount(latest, n))
        } catch (e: Throwable) {
            Logger.v(TAG, "IncrementAndGet insert error:$e")
        }
        return n
    }

    private companion object {
        const val TAG = "MA_SESSION"
    }
}
