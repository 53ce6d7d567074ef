package apm

import android.app.Application
import app.datetime.DeviceInfo2
import kg.h_2
import kg.r
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ApmConfig
import tracing.ApmFlow2
import tracing.ApmTraceScope22
import tracing.ApmTracker2

class ApmTracker(
    private val moduleConfig: ModuleConfig2,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val application: Application
) : ApmTracker2 {

    private var tracer: r? = null
    private var coroutineContext: CoroutineContext? = null

    private val mutex = Mutex()
    private val spans: HashMap<String, h_2?> = hashMapOf()

    override suspend fun startFlow(apmFlow: ApmFlow2) {
        val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
            ApmConfig::class.java
        )
        if (!config.isApmEnabled) return

        // Only one flow is active at a time. Later starts are ignored until endFlow or traceFlow
        // clears the context.
        if (coroutineContext != null) return

        // Nothing is recorded until flush has built the tracer.
        val tracer = tracer ?: return
        val transaction = tracer.a(apmFlow.name).a()!!

        coroutineContext = zg.a_2.a(transaction)
        spans[apmFlow.name] = transaction
    }

    // Sets up the tracer once, while APM is enabled
    override suspend fun flush() {
        // The lock keeps concurrent flush calls from building more than one tracer. withLock
        // releases it on the early returns as well.
        mutex.withLock {
            val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
                ApmConfig::class.java
            )
            if (!config.isApmEnabled) return
            if (tracer != null) return

            val resource = Zg.c_2.f()
                .j(
                    Zg.c_2.c(
                        gg.g_2.a(
                            fh.a_2.C0,
                            moduleConfig.clientId,
                            fh.a_2.D,
                            "${moduleConfig.buildType} / ${moduleConfig.versionName}",
                            gg.e_2.b("device.network"),
                            DeviceInfo2.networkType(application),
                            gg.e_2.b("service.runtime.version"),
                            DeviceInfo2.runtimeVersion(),
                            gg.e_2.b("device.brand"),
                            DeviceInfo2.brand(),
                            gg.e_2.b("device.model"),
                            DeviceInfo2.model()
                        )
                    )
                ).j(
                    Zg.c_2.c(
                        gg.g_2.b(
                            gg.e_2.b("device.vpn"),
                            DeviceInfo2.isVpnActive(application).toString()
                        )
                    )
                )

            val exporter = xg.d_2.b()
                .d(config.apmExportEndpoint)
                .b("ApiKey", config.apiKey)
                .e(1, TimeUnit.SECONDS)
                .c()

            val tracerProvider = ah.p_2.e()
                .a(ch.a_2.h(exporter).a())
                .c(resource)
                .b()

            tracer = Gg.a_2.h()
                .d(tracerProvider)
                .c(pg.a_2.b(lg.a_2.a()))
                .b()
                .e("Application")
        }
    }

    override suspend fun <T> trace(name: String, call: suspend (traceParent: String?) -> T): T {
        val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
            ApmConfig::class.java
        )
        // With APM disabled, the call still runs, but with a null traceParent.
        if (!config.isApmEnabled) return call(null)

        // With no active flow, calls run untraced instead of starting orphan transactions.
        val coroutineContext = coroutineContext ?: return call(null)
        val tracer = tracer ?: return call(null)

        val transaction = tracer
            .a(name)
            .b(zg.a_2.b(coroutineContext))
            .a()

        // traceparent header: version-traceId-spanId-flags
        val traceParent = "00-${transaction.a().d()}-${transaction.a().c()}-${transaction.a().g()}"
        return call(traceParent).also { transaction.end() }
    }

    override suspend fun endFlow(apmFlow: ApmFlow2) {
        val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
            ApmConfig::class.java
        )
        if (!config.isApmEnabled) return

        // An unknown flow is a no-op. After ending, the key stays mapped to null, so repeating
        // endFlow only clears the context again.
        if (spans.containsKey(apmFlow.name).not()) return

        spans[apmFlow.name]?.end()
        spans[apmFlow.name] = null
        coroutineContext = null
    }

    override suspend fun <T> traceFlow(apmFlow: ApmFlow2, call: suspend (ApmTraceScope22) -> T): T {
        val config: ApmConfig = flagrConfigRepository.getFlagrConfig(
            ApmConfig::class.java
        )
        // Callers always get a runner, even when APM is disabled or the tracer is not built yet.
        if (!config.isApmEnabled) return call(NoOpTransactionRunner())
        val tracer = tracer ?: return call(NoOpTransactionRunner())
        val transaction = tracer.a(apmFlow.name).a()!!
        val scope = zg.a_2.a(transaction)
        // Trace calls made during this flow take their parent context from here. This replaces any
        // flow begun by startFlow.
        coroutineContext = scope

        return withContext(scope) {
            call(TracingTransactionRunner(tracer)).also {
                transaction.end()
                // Trace calls made after this flow finishes run untraced.
                this@ApmTracker.coroutineContext = null
            }
        }
    }

    private companion object
}
