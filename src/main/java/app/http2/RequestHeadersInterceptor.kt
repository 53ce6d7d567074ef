/*
 * Rewrites each outgoing request before passing it on. It forces a JSON Content-Type and sets
 * fixed requestor type and version headers. It adds Requestor-Name only when RenneTixTracker
 * returns app info.
 */
package app.http2

import app.rennetix.RenneTixTracker
import java.io.IOException
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RequestHeadersInterceptor : Interceptor {

    companion object


    /**
     * Generate request-id header value.
     */
    private fun newRequestId(): String {
        return UUID.randomUUID().toString()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequestBuilder = chain.request().newBuilder()

        // Content-type
        originalRequestBuilder.header("Content-Type", "application/json")

        originalRequestBuilder.header("Requestor-Type", "SDK Android")
        originalRequestBuilder.header("Requestor-Version", "3.17.1")
        RenneTixTracker.instance.getAppInfo()?.let { originalRequestBuilder.header("Requestor-Name", it) }

        // request-id
        // value: random UUID, sample:a5da20a2-892d-40da-9f57-a9a25ac496f3
        if (chain.request().headers["Request-Id"] == null) {
            // Reached only when the original request has no Request-Id, so an id set by the caller
            // is kept; the headers above replace any existing values.
            originalRequestBuilder.header("Request-Id", newRequestId())
        }

        val newRequest: Request = originalRequestBuilder.build()
        return chain.proceed(newRequest)
    }
}
