/*
 * Prepares every outgoing request before it is sent. It reads optional per-request timeout
 * overrides passed as pseudo-headers and removes them from the request. It then sets the SDK's
 * fixed identification headers, the session id and, if absent, a fresh request id, and proceeds
 * with the adjusted timeouts.
 */
package app.network2

import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import paysdk.provider.PaySdkProvider

class HeadersInterceptor() : Interceptor {

    companion object {
        private const val REQUEST_VERSION = "3.17.1"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Starts from the chain's configured timeouts, so a request without override headers keeps
        // them unchanged.
        var connectTimeout = chain.connectTimeoutMillis()
        var readTimeout = chain.readTimeoutMillis()
        var writeTimeout = chain.writeTimeoutMillis()

        val builder = request.newBuilder()

        request.header("CONNECT_TIMEOUT")?.let {
            // The override value is in milliseconds, and toInt throws NumberFormatException for
            // non-numeric text.
            connectTimeout = it.toInt()
            builder.removeHeader("CONNECT_TIMEOUT")
        }

        request.header("READ_TIMEOUT")?.let {
            readTimeout = it.toInt()
            builder.removeHeader("READ_TIMEOUT")
        }

        request.header("WRITE_TIMEOUT")?.let {
            writeTimeout = it.toInt()
            builder.removeHeader("WRITE_TIMEOUT")
        }

        // header() replaces any existing value, so these fixed headers override whatever the
        // caller set.
        builder.header("Content-Type", "application/json")
        builder.header("Requestor-Type", "SDK Android")
        PaySdkProvider.requestorSubType?.let {
            builder.header("Requestor-Sub-Type", it)
        }

        PaySdkProvider.appInfo?.let {
            builder.header("Requestor-Name", it)
        }

        builder.header("Requestor-Version", REQUEST_VERSION)
        builder.header("Requestor-Device", "mobile")
        builder.header("App-Session-id", PaySdkProvider.getSessionId())

        // A Request-Id set by the caller is kept, and a random UUID is generated only when none is
        // present.
        if (chain.request().headers.get("Request-Id") == null) { // Проверяем, был ли установлен заранее Request-Id
            builder.header("Request-Id", generateRequestId())
        }

        // Each withXTimeout call returns a new chain, so the override applies only to this
        // request.
        val response = chain
            .withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            .proceed(builder.build())

        return response
    }

    private fun generateRequestId() = UUID.randomUUID().toString()
}
