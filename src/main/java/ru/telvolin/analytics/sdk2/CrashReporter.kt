/*
 * Writes a crash report file when any thread dies from an uncaught exception, then hands the
 * exception to the handler that was installed before. start saves and replaces the default
 * handler, and stop restores the saved one, so start must come first. handleSession and
 * handleEvent keep the latest session and device snapshot under their own mutexes, and dumpCrash
 * reads both into the report metadata together with the formatted stack trace.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.telvolin.analytics.sdk2.logger.Logger

internal class CrashReporter(
    private val contextProvider: AppContext,
    private val timeSource: TimeSource2,
    private val configProvider: ChannelHolder,
) : TrackingController {

    private val sessionMutex = Mutex()
    private var currentSession: SessionData? = null

    private val staticDataMutex = Mutex()
    private var staticData: DeviceSnapshot? = null

    private var defaultUncaughtHandler: Thread.UncaughtExceptionHandler? = null

    override fun start() {
        // Saved so the crash still reaches the earlier handler and so stop can put it back.
        defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            dumpCrash(t, e)
            // Called after the dump, so the file is written before the earlier handler runs.
            defaultUncaughtHandler?.uncaughtException(t, e)
        }
    }

    override fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(defaultUncaughtHandler)
        defaultUncaughtHandler = null
    }

    override suspend fun handleSession(session: SessionData?) {
        // The same session as the current one needs no update
        if (session != null && session.sessionId == currentSession?.sessionId) {
            val current = currentSession
            // Both id and index must match to skip; a new index under the same id, or a null
            // session, is stored.
            if (current != null && session.sessionIndex == current.sessionIndex) return
        }
        sessionMutex.withLock {
            Logger.v("MA_CRASHES", "On new session id:${session?.sessionId}")
            currentSession = session
        }
    }

    override suspend fun handleEvent(event: DeviceSnapshot?) {
        staticDataMutex.withLock {
            Logger.v("MA_CRASHES", "On new static data:$event")
            this.staticData = event
        }
    }

    private fun dumpCrash(thread: Thread, e: Throwable) {
        // The file is named from the thread id and current time; a null result means nothing is
        // written.
        val crashFile = CrashFileStore.createCrashFile(
            contextProvider.context,
            thread.id.toString(),
            timeSource.now()
        )
        Logger.v("MA_CRASHES", "Dump crash to file:${crashFile?.name} begin")
        crashFile?.also { file ->
            val metadata = CrashReportCodec.serialize(
                timestampMs = timeSource.now(),
                session = currentSession,
                snapshot = staticData
            )

            // The stack trace text is limited by the configured stacktrace length.
            CrashFileStore.writeCrashFile(
                file,
                ThrowableFormatter.formatWithStackTrace(metadata, e),
                configProvider.getChannel().value.shrinkerCfg.getStacktraceLength()
            )
            Logger.v("MA_CRASHES", "Dump crash to file complete")
        }
    }
}
