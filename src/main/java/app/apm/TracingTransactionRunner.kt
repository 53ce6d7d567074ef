package app.apm

import apm.flow.ApmTraceScope
import io.opentelemetry.api.trace.Tracer
import io.opentelemetry.extension.kotlin.asContextElement
import io.opentelemetry.extension.kotlin.getOpenTelemetryContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

class TracingTransactionRunner(
    private val transactionTracer: Tracer
) : ApmTraceScope {
    override suspend fun <T> trace(name: String, call: suspend (ApmTraceScope) -> T): T {
        // Parent comes from the coroutine's OpenTelemetry context, so this span nests under
        // whatever span is current.
        val context = coroutineContext.getOpenTelemetryContext()
        val tracedTransaction = transactionTracer.spanBuilder(name).setParent(context).startSpan()

        // Создаем новый scope с тем же tracer для возможных вложенных вызовов
        val nestedScope = TracingTransactionRunner(transactionTracer)
        val result = try {
            withContext(context.with(tracedTransaction).asContextElement()) { call(nestedScope) }
        } finally {
            // Ended only after call completes, so the span covers the whole suspending call.
            tracedTransaction.end()
        }
        return result
    }
}
