/*
 * Exposes web-session data to callers by publishing each requested url on a shared flow and
 * computing a query item for it. It also re-shares the repository's session state as a flow of
 * non-null sessions and delegates readiness and lookups to the session repository.
 */
package ru.telvolin.analytics.sdk2

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import ru.telvolin.analytics.sdk2.logger.Logger

internal class SessionManager(
    private val dispatchers: DispatcherProvider,
    val systemCurrentTimeSource: TimeSource2,
    val sessionRepository: SessionStateSource,
    val lifecycle: FlagProvider,
) : WebSessionQueryProvider {

    /**
     * One replayed slot keeps the latest url for late subscribers; with DROP_LATEST, emit never
     * suspends, and a new url is discarded when a slow subscriber has not yet taken the buffered
     * one.
     */
    private val queryItemEvents: MutableSharedFlow<String> = MutableSharedFlow(1, 0, BufferOverflow.DROP_LATEST)
    private val queryItemFlow: SharedFlow<String> = queryItemEvents.asSharedFlow()

    // Emits each non-null session only when its id changes
    private val sessionFlow: SharedFlow<SessionData> = SessionFlow(sessionRepository.getStateFlow2())
        .distinctUntilChangedBy { sessionData -> sessionData.sessionId }
        .shareIn(CoroutineScope(Job() + dispatchers.getDefaultDispatcher()), SharingStarted.Eagerly)

    /**
     * Construction starts the session sharing above eagerly and launches the foreground collector;
     * neither scope is stored, so both keep running for the object's lifetime.
     */
    init {
        Log.v("MA_SESSION", "Init")

        CoroutineScope(SupervisorJob() + dispatchers.getDefaultDispatcher()).launch {
            SessionForegroundCollector(
                this@SessionManager
            ).collect()
        }

        Log.v("MA_SESSION", "Init complete")
    }

    override suspend fun getWebSessionQueryItemAsync(url: String): String {
        Logger.d("MA_SESSION", "Web query item async url:$url")
        queryItemEvents.emit(url)
        // The url is already published before the query item is computed on the default
        // dispatcher.
        return withContext(dispatchers.getDefaultDispatcher()) {
            MaCookieLambda(
                this@SessionManager
            )()
        }
    }

    @Throws(InterruptedException::class)
    override fun getWebSessionQueryItemBlocking(url: String): String {
        Logger.d("MA_SESSION", "Web query item blocking url:$url")
        // Here the emit is launched rather than awaited, so subscribers may see the url before or
        // after the value is returned.
        CoroutineScope(dispatchers.getDefaultDispatcher()).launch {
            queryItemEvents.emit(url)
        }
        // Blocks the calling thread until the query item is ready.
        return runBlocking {
            withContext(dispatchers.getDefaultDispatcher()) {
                MaCookieLambda(
                    this@SessionManager
                )()
            }
        }
    }

    override fun getWebSessionFlow(): Flow<SessionData> {
        return sessionFlow
    }

    override fun observeWebSessionId(): SharedFlow<String> {
        return queryItemFlow
    }

    override suspend fun awaitWebSessionReady(isForegroundState: Boolean, isColdStart: Boolean): SessionData? {
        return sessionRepository.update(isForegroundState, isColdStart)
    }

    override fun getWebSessionQueryItemAsInt(sessionId: String, deeplinkRoute: String): Int? {
        return sessionRepository.findIntValue(sessionId, deeplinkRoute)
    }

    private class SessionFlow(
        private val source: StateFlow<SessionData?>,
    ) : Flow<SessionData> {

        /**
         * Null states are skipped, and because the source is a StateFlow, this collect does not
         * finish on its own.
         */
        override suspend fun collect(collector: FlowCollector<SessionData>) {
            source.collect { state -> if (state != null) collector.emit(state) }
        }
    }
}
