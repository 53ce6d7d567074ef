/*
 * Stands in for a session controller: it logs once on creation and answers every query with fixed
 * defaults. Callers get an empty SessionData, a flow that never emits, -1 or empty strings.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Заглушка для контроллера сессии.
 *
 * Все методы возвращают значения по умолчанию.
 */
internal class EmptySessionController : WebSessionQueryProvider {

    init {
        Logger.v(tag = "MA_SESSION", message = "Init empty controller")
    }

    /**
     * The state never changes, since the mutable flow is not kept anywhere.
     */
    private val sessionState: StateFlow<SessionData> = MutableStateFlow(SessionData())

    private val queryItems: SharedFlow<String> = MutableSharedFlow<String>().asSharedFlow()

    override fun getWebSessionFlow(): StateFlow<SessionData> = sessionState

    override fun observeWebSessionId(): SharedFlow<String> = queryItems

    override fun getWebSessionQueryItemAsInt(sessionId: String, deeplinkRoute: String): Int = -1

    /**
     * Returns an empty string, not null, though the type allows null.
     */
    override suspend fun getWebSessionQueryItemAsync(url: String): String? = ""

    override fun getWebSessionQueryItemBlocking(url: String): String = ""

    override suspend fun awaitWebSessionReady(waitForSessionId: Boolean, returnSnapshotWhenTimedOut: Boolean): SessionData = SessionData()
}
