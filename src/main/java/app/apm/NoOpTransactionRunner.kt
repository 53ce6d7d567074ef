/*
 * Runs each traced block at once, passing itself as scope.
 */
package app.apm

import apm.flow.ApmTraceScope

class NoOpTransactionRunner : ApmTraceScope {
    override suspend fun <T> trace(name: String, call: suspend (ApmTraceScope) -> T): T {
        return call(this)
    }
}
