/*
 * Receiver for traced blocks, which can open further named traces and return their result.
 */
package apm.flow

interface ApmTraceScope {
    suspend fun <T> trace(name: String, call: suspend ApmTraceScope.() -> T): T
}
