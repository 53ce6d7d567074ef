package apm.flow

interface ApmTracker {
    /**
     * Запускает flow-сценарий APM.
     */
    suspend fun startFlow(apmFlow: ApmFlow)

    suspend fun flush()

    /**
     * Wraps call in a trace called name; call receives the trace's traceparent header value, or
     * null when nothing is traced.
     */
    suspend fun <T> trace(name: String, call: suspend (traceParent: String?) -> T): T

    /**
     * Завершает flow-сценарий APM.
     */
    suspend fun endFlow(apmFlow: ApmFlow)

    /**
     * Регистрирует блок работы внутри flow-сценария.
     */
    suspend fun <T> traceFlow(
        apmFlow: ApmFlow,
        call: suspend ApmTraceScope.() -> T
    ): T
}
