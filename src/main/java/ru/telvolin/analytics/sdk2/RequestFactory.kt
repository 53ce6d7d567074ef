/*
 * Builds the SDK's OkHttp requests and clients and runs calls synchronously. Protobuf metric, JSON
 * identity and cookie-matching POSTs take their base URL from Configuration2 and append its flowId
 * as a query parameter, while a GET uses a ready Uri. Every request sets User-Agent, which is
 * empty when none is given. executeRequest turns a failure into null after passing it to a
 * handler, while executeRequestCatching returns it inside a Result.
 */
package ru.telvolin.analytics.sdk2

import android.net.Uri
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import ru.telvolin.analytics.sdk2.logger.Logger

internal object RequestFactory {

    /**
     * Every client built with logging on shares this interceptor, and BODY level logs headers plus
     * full request and response bodies.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }
    private val jsonMediaType ="application/json; charset=utf-8".toMediaType()
    fun buildProtobufRequest(
        request: ByteArrayHolder,
        userAgent: String?,
        configuration: Configuration2
    ): Request {
        // appendQueryParameter encodes flowId and adds it after any query the URL already has.
        val metricUrl = Uri.parse(configuration.metricApiUrl)
            .buildUpon().apply {
                appendQueryParameter("flowId", configuration.flowId)
            }.build().toString()

        // header replaces any earlier User-Agent, while addHeader appends. The bytes are sent with
        // no media type on the body, so only the explicit Content-Type header names protobuf.
        return Request.Builder()
            .url(metricUrl)
            .header("User-Agent", userAgent ?: "")
            .addHeader("Content-Type", "application/x-protobuf")
            .post(request.bytes.toRequestBody())
            .build()
    }

    fun buildJsonRequest(userAgent: String?,
                         jsonBody: String,
                         configuration: Configuration2): Request {
        val identityUrl = Uri.parse(configuration.identityApiUrl)
            .buildUpon().apply {
                appendQueryParameter("flowId", configuration.flowId)
            }.build().toString()

        // The body is tagged with the UTF-8 JSON media type.
        return Request.Builder()
            .url(identityUrl)
            .header("User-Agent", userAgent ?: "")
            .addHeader("Content-Type", "application/json")
            .post(jsonBody.toRequestBody(jsonMediaType))
            .build()
    }

    fun createHttpClientBuilder(
        tm: ClientConfig,
        sslSocketFactory: SSLSocketFactory,
        interceptors: List<Interceptor>,
        isLoggingEnabled: Boolean,
        followRedirects: Boolean
    ): OkHttpClient.Builder {
        // Both timeouts are 20 seconds. Logging is added before the caller's interceptors, so it
        // comes first in the chain.
        val builder = OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, tm)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .followRedirects(followRedirects)

        if (isLoggingEnabled) {
            builder.addInterceptor(loggingInterceptor)
        }

        interceptors.forEach { builder.addInterceptor(it) }

        return builder
    }

    fun buildGetRequest(
        userAgent: String?,
        uri: Uri,
    ): Request {
        return Request.Builder()
            .apply {
                url(uri.toString())
                header("User-Agent", userAgent ?: "")
                // A GET has no body, so the declared length is zero.
                addHeader("Content-Length", "0")
                get()
            }
            .build()
    }

    fun buildPostRequest(
        userAgent: String?,
        maId: String?,
        configuration: Configuration2,
    ): Request {
        return Request.Builder()
            .apply {
                val uri = Uri.parse(configuration.cookieMatchingUrl).buildUpon()
                    .apply {
                        appendQueryParameter("flowId", configuration.flowId)
                    }.build()
                url(uri.toString())
                header("User-Agent", userAgent ?: "")
                // With a null maId no Cookie header is added; otherwise the header carries
                // ma_id=<maId>.
                buildMaIdCookie(maId)?.let {
                    header("Cookie", it)
                }
                addHeader("Content-Length", "0")
                // An empty byte array gives a zero-length body, which matches the Content-Length
                // header.
                val content = byteArrayOf()
                post(content.toRequestBody())
            }.build()
    }

    fun executeWithDefaultFailureHandler(
        client: OkHttpClient,
        request: Request,
        configuration: Configuration2,
    ): Response? {
        // Passes IgnoreErrorLambda as the handler, so the caller sees a failure only as a null
        // return.
        return executeRequest(client, request, configuration, IgnoreErrorLambda)
    }

    fun executeRequest(
        client: OkHttpClient,
        request: Request,
        configuration: Configuration2,
        onFailure: (Throwable) -> Unit = IgnoreErrorLambda
    ): Response? {
        // Blocks the calling thread. Any Throwable from execute goes to onFailure and null is
        // returned, and the log masks flowId through UuidHelper.
        return runCatching {
            Logger.d("MA_NETWORK", "Send data for flowId:${UuidHelper.maskUserId(configuration.flowId)}")
            client.newCall(request).execute()
        }.onFailure { error ->
            onFailure(error)
        }.getOrNull()
    }

    fun executeRequestCatching(
        client: OkHttpClient,
        request: Request,
    ): Result<Response> {
        // Unlike executeRequest, this logs nothing and hands any exception to the caller inside
        // the Result.
        return runCatching {
            client.newCall(request).execute()
        }
    }

    fun buildMaIdCookie(maId: String?): String? {
        return maId?.let { "ma_id=$maId" }
    }
}
