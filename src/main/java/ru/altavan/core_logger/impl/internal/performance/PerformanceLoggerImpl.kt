/*
 * Counts rendered frames per screen route and reports them as batches through the Logger, gated by
 * a remote config flag. On construction, a collector feeds distinct routes from the tracker into
 * updateScreen. Under stateMutex, updateScreen flushes the previous screen's counts, resets the
 * counters, toggles frame tracking and restarts a periodic ticker. Frames are counted only after
 * start() has attached JankStats to a window. stop() halts the ticker and tracking, drops
 * JankStats, flushes, and clears the screen. The counters are atomics because the frame listener
 * writes them without taking the mutex.
 */
package ru.altavan.core_logger.impl.internal.performance

import android.os.SystemClock
import android.util.Log
import android.view.Window
import androidx.metrics.performance.JankStats
import app.deeplink2.RouteFlowProvider
import app.deeplink2.ScreenName
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PerformanceMetricConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.PerformanceLogger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_logger.impl.entity.UiPerformanceBatch
import ru.altavan.core_logger.impl.entity.toJsonString
import androidx.metrics.performance.FrameDataApi31

class PerformanceLoggerImpl(
    private val logger: Logger,
    private val dispatcher: CoroutineDispatcher,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val screenTracker: RouteFlowProvider,
) : PerformanceLogger {

    /**
     * The SupervisorJob keeps a failing send or ticker coroutine from cancelling the route
     * collector or the other coroutines in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Guards the screen fields, collecting, timeIntervalJob and jankStats. Kotlin's Mutex is not
     * reentrant, so code already holding it must not call updateScreen.
     */
    private val stateMutex = Mutex()
    private var jankStats: JankStats? = null
    private var timeIntervalJob: Job? = null

    private var currentScreen: ScreenName? = null

    /** Last route seen from the tracker, kept across stop() so start() can resume on it. */
    private var lastScreen: ScreenName? = null

    private val frames = AtomicLong(0)
    private val jankFrames = AtomicLong(0)
    private val framesOver50ms = AtomicLong(0)
    private val framesOver100ms = AtomicLong(0)
    /**
     * Holds the elapsedRealtime value from the last reset. A batch's duration is measured from it.
     */
    private val startTimeMs = AtomicLong(0)

    /**
     * While this is false, the ticker loop ends and any pending time batch is skipped.
     */
    private var collecting: Boolean = false

    init {
        scope.launch {
            screenTracker
                .pddRoutes()
                .distinctUntilChanged()
                .collect { screen ->
                    updateScreen(screen)
                }
        }
    }

    /**
     * Returns null when no screen is current or no frame has been counted, so empty batches are
     * never sent.
     */
    private fun prepareBatch(reason: String? = null): UiPerformanceBatch? {
        val screen = currentScreen ?: return null
        if (frames.get() == 0L) return null

        // For example, a reset at 10_000 ms and a batch at 25_000 ms gives durationMs = 15_000.
        val durationMs = SystemClock.elapsedRealtime() - startTimeMs.get()
        return UiPerformanceBatch(
            framesTotal = frames.get(),
            jankFrames = jankFrames.get(),
            framesOver50ms = framesOver50ms.get(),
            framesOver100ms = framesOver100ms.get(),
            screen = screen.screenName,
            reason = reason,
            durationMs = durationMs,
        )
    }

    /**
     * The flag is checked on every call. The snapshot is built synchronously, before the caller
     * resets the counters. Only the send runs in a separate coroutine, so callers holding the
     * mutex don't wait on the logger.
     */
    private suspend fun proceedMetrics(reason: String? = null) {
        if (flagrConfigRepository.getFlagrConfig(PerformanceMetricConfig::class.java).isEnabled.not()) return
        prepareBatch(reason)?.let { batch ->
            scope.launch {
                sendBatch(batch)
            }
        }
    }

    private fun resetCounters() {
        startTimeMs.set(SystemClock.elapsedRealtime())
        frames.set(0)
        jankFrames.set(0)
        framesOver50ms.set(0)
        framesOver100ms.set(0)
    }

    private suspend fun sendBatch(payload: UiPerformanceBatch) {
        Log.d("UiPerformance", "payload: ${payload.toJsonString()}")
        logger.createInfoLog(message = "$LOG_MESSAGE_PREFIX_PERFORMANCE${payload.screen}")
            .withAction(METRIC_ACTION_PERFORMANCE)
            .withType(METRIC_TYPE)
            .withField(METRIC_FIELD_KEY, payload)
            .send()
    }

    /**
     * Cancels any earlier ticker so one runs at a time. The interval is re-read from config on
     * each pass, so a change applies from the next wait.
     */
    private fun startTickerIfNeeded() {
        timeIntervalJob?.cancel()
        timeIntervalJob = scope.launch {
            while (isActive && collecting) {
                val interval = flagrConfigRepository
                    .getFlagrConfig(PerformanceMetricConfig::class.java)
                    .metricsIntervalMs
                delay(interval)
                // Checks collecting again because it may have been switched off during the delay.
                if (collecting) proceedMetrics(REASON_TIME_BATCH)
            }
        }
    }

    /**
     * Routes A, then B, then Empty send a screen_switched batch for A and then a screen_closed
     * batch for B. Empty with no current screen changes only lastScreen. In every branch,
     * proceedMetrics runs before resetCounters so the old screen's counts are captured.
     */
    internal suspend fun updateScreen(target: ScreenName) {
        stateMutex.withLock {
            lastScreen = target
            when {
                target == ScreenName.Empty && currentScreen != null -> {
                    proceedMetrics(REASON_SCREEN_CLOSED)
                    currentScreen = null
                    resetCounters()
                    collecting = false
                    // Waits for the ticker coroutine to finish before the lock is released.
                    timeIntervalJob?.cancelAndJoin()
                    timeIntervalJob = null
                    jankStats?.isTrackingEnabled = false
                }
                target != ScreenName.Empty && currentScreen != target -> {
                    proceedMetrics(REASON_SCREEN_SWITCHED)
                    currentScreen = target
                    resetCounters()
                    collecting = true
                    // If start() hasn't run yet, jankStats is null. The state and ticker still
                    // change, but no frames are counted until start() creates JankStats.
                    jankStats?.isTrackingEnabled = true
                    startTickerIfNeeded()
                }
                target != ScreenName.Empty && currentScreen == target -> {
                    // Same screen again: resume collecting without resetting counters
                    collecting = true
                    jankStats?.isTrackingEnabled = true
                    startTickerIfNeeded()
                }
            }
        }
    }

    /**
     * Запуск сбора метрик.
     */
    override suspend fun start(window: Window) {
        // While the flag is off, start() does nothing and no JankStats is created.
        if (flagrConfigRepository.getFlagrConfig(PerformanceMetricConfig::class.java).isEnabled.not()) return

        withContext(dispatcher) {
            // An existing JankStats is reused; a new one is created only on the first call or
            // after stop() cleared it. Each frame's duration is the total duration on
            // FrameDataApi31 and the UI-thread duration otherwise.
            val stats = jankStats ?: JankStats.createAndTrack(window) { frameData ->
                frames.incrementAndGet()
                val durationNanos = if (frameData is FrameDataApi31) frameData.frameDurationTotalNanos else frameData.frameDurationUiNanos
                // For example, 62_000_000 ns / 1_000_000.0 = 62.0 ms, which counts over 50 ms but
                // not over 100 ms. Both comparisons are strict, so exactly 50.0 ms is not counted.
                val durationMs = durationNanos / NANOS_PER_MILLISECOND
                if (frameData.isJank) jankFrames.incrementAndGet()
                if (durationMs > FRAME_SLOW_THRESHOLD_MS) framesOver50ms.incrementAndGet()
                if (durationMs > FRAME_VERY_SLOW_THRESHOLD_MS) framesOver100ms.incrementAndGet()
            }.also { jankStats = it }
            stats.isTrackingEnabled = true
            // A screen is resumed only if none is current. The lock is released before
            // updateScreen is called because updateScreen takes the same mutex.
            val resumed = stateMutex.withLock { if (currentScreen == null) lastScreen else null }
            resumed?.let { updateScreen(it) }
        }
    }

    /**
     * Остановка сбора метрик.
     */
    override suspend fun stop() {
        if (flagrConfigRepository.getFlagrConfig(PerformanceMetricConfig::class.java).isEnabled.not()) return

        withContext(dispatcher) {
            stateMutex.withLock {
                // Leaves the whole withContext block and releases the lock. stop() is therefore a
                // no-op when nothing is collecting, including after an Empty route.
                if (!collecting) return@withContext
                collecting = false
                timeIntervalJob?.cancelAndJoin()
                timeIntervalJob = null
                jankStats?.isTrackingEnabled = false
                // Clearing jankStats makes the next start() create a tracker for whatever window
                // it receives.
                jankStats = null
            }
            // The flush happens before currentScreen is cleared because prepareBatch returns null
            // without a screen.
            proceedMetrics(REASON_SCREEN_CLOSED)
            stateMutex.withLock {
                currentScreen = null
                resetCounters()
            }
        }
    }

    companion object {
        private const val DEBUG_TAG = "UiPerformance"

        // Лог: сообщение
        private const val LOG_MESSAGE_PREFIX_PERFORMANCE = "Performance monitoring on screen: "

        // Лог: action
        private const val METRIC_ACTION_PERFORMANCE = "performance_metrics"

        // Лог: field key
        private const val METRIC_FIELD_KEY = "metric"

        // Лог: type
        private const val METRIC_TYPE = "performance_monitoring"

        // Причина отправки
        private const val REASON_SCREEN_CLOSED = "screen_closed"
        /**
         * These reason values are passed into each batch's reason field to say what triggered the
         * send.
         */
        private const val REASON_SCREEN_SWITCHED = "screen_switched"
        private const val REASON_TIME_BATCH = "time_batch"

        // Пороги кадров (мс)
        private const val FRAME_SLOW_THRESHOLD_MS = 50
        private const val FRAME_VERY_SLOW_THRESHOLD_MS = 100

        // Константа конвертации наносекунд → миллисекунды
        private const val NANOS_PER_MILLISECOND = 1_000_000.0
    }
}
