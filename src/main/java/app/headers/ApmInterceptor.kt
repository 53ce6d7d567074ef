package app.headers

import apm.flow.ApmTracker
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.http.encodedPath

/**
 * Runs each request in an APM trace named after its method and path, and passes the trace on in
 * the W3C traceparent header ("00-<trace id>-<span id>-<flags>"), which the request logs read back.
 */
object ApmInterceptor {

    fun install(client: HttpClientConfig<*>, apmRepository: ApmTracker) {
        client.install("ApmInterceptor") {
            plugin(HttpSend).intercept { request ->
                apmRepository.trace("${request.method.value} ${request.url.encodedPath}") { traceParent ->
                    traceParent?.let { request.headers["traceparent"] = it }
                    execute(request)
                }
            }
        }
    }
}
