/*
 * Declares the SDK's network calls: suspending ones for posting a body and sending an event batch,
 * and callback-based ones for deep links, state and results.
 */
package ru.telvolin.analytics.sdk2

import android.net.Uri
import java.io.IOException

interface RequestSender {

    suspend fun postRequest(url: String?, body: String, contentType: String): CommonResult<Int, Int>

    suspend fun sendBatch(events: ArrayList<Event>, traceId: String?): CommonResult<Unit, Throwable>

    /**
     * Only this method declares IOException, so Java callers must handle it.
     */
    @Throws(IOException::class)
    fun resolveDeepLink(
        endpoint: String?,
        deeplink: Uri,
        callback: DeepLinkRequestLambda
    ): Any?

    fun sendState(endpoint: String?, body: String, callback: ExpectedStateQueryCallback<String?>): Any?

    fun sendResult(endpoint: String?, expectedStateId: String?, callback: ExpectedStateQueryCallback4<String?>): Any?
}
