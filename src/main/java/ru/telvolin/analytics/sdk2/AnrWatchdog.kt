package ru.telvolin.analytics.sdk2

import android.os.Debug
import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds

/**
 * Поток, отслеживающий зависания главного потока (ANR).
 */
internal class AnrWatchdog(
    /**
     * настройки отслеживания `ANR`
     * */
    private val anrCfg: AnrConfig,
    /**
     * сборщик состояний потоков
     * */
    private val threadsStatesDumper: ThreadSnapshotter,
    /**
     * листенер, вызываемый при обнаружении `ANR`
     * */
    private val anrListener: (ThreadsStates) -> Unit
) : Thread() {

    /**
     * хендлер главного потока
     * */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * собирать состояние только главного потока
     */
    val mainThreadOnlyDump = AtomicBoolean(true)

    /**
     * флаг ожидания ответа главного потока
     * */
    val heartbeat = AtomicBoolean(false)

    /**
     * задача, отправляемая в главный поток
     * */
    private val pingRunnable = ResetFlagAction(this)

    /**
     * сообщать об `ANR` даже при подключённом отладчике
     * */
    @Volatile
    var reportWhileDebugging: Boolean = false

    override fun run() {
        while (!isInterrupted) {
            // дёргаем главный поток как можно скорее
            heartbeat.set(true)
            // Posting to the front means a long message backlog does not hide a responsive main
            // thread.
            mainHandler.postAtFrontOfQueue(pingRunnable)
            // подождём, пока главный поток не сбросит флаг, но не больше, чем задано
            // настройками отслеживания анр
            var waitMs = anrCfg.monitoringTimeout
            // Each pass sleeps POLL_INTERVAL_MS (1000 ms), so monitoringTimeout counts polls. A
            // value of 5 waits about five seconds.
            while (waitMs > 0) {
                try {
                    sleep(POLL_INTERVAL_MS)
                } catch (e: InterruptedException) {
                    // Interruption ends the thread. run() returns instead of restoring the flag.
                    return
                }
                if (!heartbeat.get()) {
                    break
                }
                waitMs--
            }

            // waitMs reaches 0 only when every poll found the flag still set. A paused debugger
            // also stalls the main thread, so it is ignored unless reportWhileDebugging is set.
            if (waitMs == 0 && (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger() || reportWhileDebugging)) {
                val status = if (mainThreadOnlyDump.get()) {
                    threadsStatesDumper.snapshot(Looper.getMainLooper().thread)
                } else {
                    threadsStatesDumper.snapshotWithFilter(Looper.getMainLooper().thread, this)
                }
                anrListener.invoke(status)
            }
            // ждём, пока главный поток не обработает задачу
            while (heartbeat.get()) {
                try {
                    sleep(POLL_INTERVAL_MS)
                } catch (e: InterruptedException) {
                    return
                }
            }
        }
    }

    companion object {
        /**
         * интервал опроса главного потока
         * */
        private val POLL_INTERVAL_MS = 1.seconds.inWholeMilliseconds
    }
}
