/*
 * Routes codes to subscribers through one shared state flow. close sets the session id that
 * submitCode tags codes with, and a submit before any close is dropped. subscribe suspends
 * indefinitely and forwards only results with a matching id.
 */
package session.results

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import sessionflow.SessionController

class SessionResultStore : SessionController {
    /**
     * As a StateFlow, it hands a new subscriber the latest result at once and skips a result equal
     * to the current one.
     */
    private val resultFlow = MutableStateFlow<SessionResult?>(null)
    private var currentSessionId: String? = null

    override suspend fun subscribe(sessionId: String, onResultCode: suspend (String) -> Unit) {
        resultFlow.collect(object : FlowCollector<SessionResult?> {
            override suspend fun emit(result: SessionResult?) {
                result?.takeIf { it.sessionId == sessionId }?.let { onResultCode(it.code) }
            }
        })
    }

    override suspend fun submitCode(code: String) {
        currentSessionId?.let {
            resultFlow.emit(SessionResult(sessionId = it, code = code))
        }
    }

    override fun close(sessionId: String) {
        currentSessionId = sessionId
    }

    private data class SessionResult(val sessionId: String, val code: String)
}
