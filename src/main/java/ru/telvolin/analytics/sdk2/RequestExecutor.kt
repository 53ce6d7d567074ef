/*
 * Runs one HTTP request through the service's non-gzip OkHttp client and returns the outcome as a
 * Result. A successful response, or one whose status is in retryStatusCodes, comes back as a
 * success, and the caller must close it. Any other status closes the response and fails.
 */
package ru.telvolin.analytics.sdk2

import okhttp3.Request
import okhttp3.Response

internal class RequestExecutor(
    private val service: AnalyticsNetworkClient,
    private val request: Request
) : () -> Result<Response> {

    override operator fun invoke(): Result<Response> {
        AnalyticsNetworkClient.verify(service)
        val client = AnalyticsNetworkClient.getClientWithoutGzip(service)

        val responseResult = RequestFactory.executeRequestCatching(client, request)

        val response = responseResult.getOrNull()
        if (response != null) {
            // Responses with a retryable status code are passed on as successes
            if (!response.isSuccessful && response.code !in AnalyticsNetworkClient.retryStatusCodes) {
                // Released here because this response is never handed back to the caller.
                response.close()
                return Result.failure(IllegalStateException("Request failed with status code ${response.code}"))
            }
            return Result.success(response)
        }
        // A thrown error fails with that exception, or with a generic error if the result holds
        // none.
        return Result.failure(responseResult.exceptionOrNull() ?: IllegalStateException("Request failed"))
    }
}
