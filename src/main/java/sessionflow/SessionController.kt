/*
 * Declares how to subscribe to, submit a code for, and close a session.
 */
package sessionflow

interface SessionController {
    suspend fun subscribe(sessionId: String, onResultCode: suspend (String) -> Unit)
    suspend fun submitCode(code: String)
    fun close(sessionId: String)
}
