package app.headers

import app.signing.RequestSigner
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.http.content.OutgoingContent

/**
 * Signs each request with [RequestSigner]: the body, the values of the request's own "UR-" headers
 * (in name order) and the query parameters, keyed with the client id. The signature travels in
 * the UR-Signature header.
 */
object SigningInterceptor {
    private const val SIGNATURE_HEADER = "UR-Signature"

    fun install(client: HttpClientConfig<*>, clientId: String, hashUtil: RequestSigner) {
        client.install("SigningInterceptor") {
            plugin(HttpSend).intercept { request ->
                val body = (request.body as? OutgoingContent.ByteArrayContent)?.bytes() ?: ByteArray(0)
                val headerValues = request.headers.names()
                    .filter { it.startsWith("UR-", ignoreCase = true) && !it.equals(SIGNATURE_HEADER, ignoreCase = true) }
                    .sorted()
                    .flatMap { request.headers.getAll(it).orEmpty() }
                val query = request.url.parameters.build()
                val queryKeys = query.names().sorted().flatMap { name -> query.getAll(name).orEmpty().map { name } }
                val queryValues = query.names().sorted().flatMap { name -> query.getAll(name).orEmpty() }
                request.headers[SIGNATURE_HEADER] = hashUtil.sign(
                    binaryBody = body,
                    headersValues = headerValues.toTypedArray(),
                    queriesKeys = queryKeys.toTypedArray(),
                    queriesValues = queryValues.toTypedArray(),
                    clientId = clientId,
                )
                execute(request)
            }
        }
    }
}
