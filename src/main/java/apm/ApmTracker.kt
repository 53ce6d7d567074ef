/*
 * Records OpenTelemetry traces for app flows, gated by an APM flag that is re-read from the Flagr
 * config repository on every call. flush must run first: it builds the tracer, with an OTLP HTTP
 * exporter and device attributes, and until then every method either does nothing or runs its
 * block untraced. startFlow and endFlow open and close a flow span by hand, while traceFlow wraps
 * a block in one. Both store the span's context in shared state, and trace uses that state to
 * parent child spans and to build a W3C traceparent string for the block.
 */
package apm

import android.app.Application
import app.datetime.DeviceInfo2
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.Tracer
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter
import io.opentelemetry.extension.kotlin.asContextElement
import io.opentelemetry.extension.kotlin.getOpenTelemetryContext
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.resources.Resource
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor
import io.opentelemetry.semconv.ServiceAttributes
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ApmConfig
import apm.flow.ApmFlow as ApmFlow2
import apm.flow.ApmTraceScope as ApmTraceScope22
import apm.flow.ApmTracker as ApmTracker2
import app.apm.ModuleConfig as ModuleConfig2
import app.apm.NoOpTransactionRunner
import app.apm.TracingTransactionRunner

class ApmTracker(
    private val moduleConfig: ModuleConfig2,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val application: Application
) : ApmTracker2 {

    /**
     * Null until flush builds it; while null, every method skips tracing.
     */
    private var tracer: Tracer? = null
    /**
     * Context element of the open flow span; trace parents its spans on it, and startFlow refuses
     * to open a second flow while it is set.
     */
    private var coroutineContext: CoroutineContext? = null

    private val mutex = Mutex()
    /**
     * endFlow keeps the key with a null value, so a repeated endFlow for the same name ends
     * nothing but still clears coroutineContext.
     */
    private val spans: HashMap<String, Span?> = hashMapOf()

    override suspend fun startFlow(apmFlow: ApmFlow2) {
        val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
            ApmConfig::class.java
        )
        if (!config.isApmEnabled) return

        // Only one flow at a time: a second startFlow is ignored until endFlow or traceFlow clears
        // the context.
        if (coroutineContext != null) return

        // Without a prior flush, startFlow silently records nothing.
        val tracer = tracer ?: return
        val transaction = tracer.spanBuilder(apmFlow.name).startSpan()!!

        coroutineContext = transaction.asContextElement()
        spans[apmFlow.name] = transaction
    }

    // Sets up the tracer once, while APM is enabled
    override suspend fun flush() {
        // The lock lets one caller build the tracer; a concurrent caller waits, then returns on
        // the non-null check.
        mutex.withLock {
            val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
                ApmConfig::class.java
            )
            // This return leaves flush from inside the inline withLock, and the lock is still
            // released.
            if (!config.isApmEnabled) return
            if (tracer != null) return

            // On keys shared between merged resources, the later resource's value wins; the VPN
            // flag is stored as the string "true" or "false".
            val resource = Resource.getDefault()
                .merge(
                    Resource.create(
                        Attributes.of(
                            ServiceAttributes.SERVICE_NAME,
                            moduleConfig.clientId,
                            ServiceAttributes.SERVICE_VERSION,
                            "${moduleConfig.buildType} / ${moduleConfig.versionName}",
                            AttributeKey.stringKey("device.network"),
                            DeviceInfo2.networkType(application),
                            AttributeKey.stringKey("service.runtime.version"),
                            DeviceInfo2.runtimeVersion(),
                            AttributeKey.stringKey("device.brand"),
                            DeviceInfo2.brand(),
                            AttributeKey.stringKey("device.model"),
                            DeviceInfo2.model()
                        )
                    )
                ).merge(
                    Resource.create(
                        Attributes.of(
                            AttributeKey.stringKey("device.vpn"),
                            DeviceInfo2.isVpnActive(application).toString()
                        )
                    )
                )

            // Each export attempt gives up after one second.
            val exporter = OtlpHttpSpanExporter.builder()
                .setEndpoint(config.apmExportEndpoint)
                .addHeader("ApiKey", config.apiKey)
                .setTimeout(1, TimeUnit.SECONDS)
                .build()

            val tracerProvider = SdkTracerProvider.builder()
                .addSpanProcessor(BatchSpanProcessor.builder(exporter).build())
                .setResource(resource)
                .build()

            // The tracer is assigned only once the provider is fully built, so other methods never
            // see a half-configured one.
            tracer = OpenTelemetrySdk.builder()
                .setTracerProvider(tracerProvider)
                .setPropagators(ContextPropagators.create(W3CTraceContextPropagator.getInstance()))
                .build()
                .getTracer("Application")
        }
    }

    override suspend fun <T> trace(name: String, call: suspend (traceParent: String?) -> T): T {
        val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
            ApmConfig::class.java
        )
        // The block always runs; only the traceparent argument and the span depend on tracing
        // being active.
        if (!config.isApmEnabled) return call(null)

        val coroutineContext = coroutineContext ?: return call(null)
        val tracer = tracer ?: return call(null)

        // Outside a flow, coroutineContext is null and the block runs untraced, so every traced
        // span is a child of the current flow span.
        val transaction = tracer
            .spanBuilder(name)
            .setParent(coroutineContext.getOpenTelemetryContext())
            .startSpan()

        // traceparent header: version-traceId-spanId-flags
        val traceParent = "00-${transaction.spanContext.traceId}-${transaction.spanContext.spanId}-${transaction.spanContext.traceFlags.asHex()}"
        // The span ends in finally, so it is closed even when the block throws.
        return try { call(traceParent) } finally { transaction.end() }
    }

    override suspend fun endFlow(apmFlow: ApmFlow2) {
        val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
            ApmConfig::class.java
        )
        if (!config.isApmEnabled) return

        // A name that startFlow never stored is ignored, so the current flow's context stays in
        // place.
        if (spans.containsKey(apmFlow.name).not()) return

        spans[apmFlow.name]?.end()
        spans[apmFlow.name] = null
        coroutineContext = null
    }

    override suspend fun <T> traceFlow(apmFlow: ApmFlow2, call: suspend (ApmTraceScope22) -> T): T {
        val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
            ApmConfig::class.java
        )
        // The block receives a runner that does nothing instead of a tracing one.
        if (!config.isApmEnabled) return call(NoOpTransactionRunner())
        val tracer = tracer ?: return call(NoOpTransactionRunner())
        val transaction = tracer.spanBuilder(apmFlow.name).startSpan()!!
        val scope = transaction.asContextElement()
        // This replaces any context left by startFlow, so trace calls made meanwhile parent on
        // this span.
        coroutineContext = scope

        // Running inside the span's context makes it the current OpenTelemetry context for the
        // block's coroutines.
        return withContext(scope) {
            try {
                call(TracingTransactionRunner(tracer))
            } finally {
                transaction.end()
                // Qualified because inside withContext the bare name refers to the block's own
                // coroutine context.
                this@ApmTracker.coroutineContext = null
            }
        }
    }

    private companion object
}
