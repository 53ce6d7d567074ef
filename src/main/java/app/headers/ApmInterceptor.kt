package app.headers

import apm.flow.ApmTracker
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.http.encodedPath
import kotlin.random.Random

/**
 * Runs each request in an APM trace named after its method and path, and passes the trace on in
 * the W3C traceparent header ("00-<trace id>-<span id>-01"), which the request logs read back.
 */
object ApmInterceptor {

    fun install(client: HttpClientConfig<*>, apmRepository: ApmTracker) {
        client.install("ApmInterceptor") {
            plugin(HttpSend).intercept { request ->
                apmRepository.trace("${request.method.value} ${request.url.encodedPath}") { traceId ->
                    val spanId = Random.nextLong().toULong().toString(16).padStart(16, '0')
                    request.headers["traceparent"] = "00-$traceId-$spanId-01"
                    execute(request)
                }
            }
        }
    }
}
