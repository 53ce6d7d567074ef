/*
 * Sends the SDK's HTTP requests through OkHttp and turns each response into a StatusResult. Each
 * loader reads the current Configuration2 from the channel holder, builds its request with
 * RequestFactory, runs it on one of three clients, tags the thread's traffic and logs the status
 * code. A null response becomes status -1 with success false, and success otherwise also needs a
 * 2xx code and a body. The experiments call builds its own URL, runs through RequestHandler and
 * parses a JSON body into an ExperimentConfig.
 */
package ru.telvolin.analytics.sdk2

import android.net.TrafficStats
import android.net.Uri

import java.io.IOException

import javax.net.ssl.SSLSocketFactory

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

import ru.telvolin.analytics.sdk2.logger.Logger

internal class AnalyticsNetworkClient(
    private val configProvider: ChannelHolder,
    private val comboTrustManager: ClientConfig,
    sslSocketFactory: SSLSocketFactory,
    private val client: OkHttpClient,
    private val clientWithoutGzip: OkHttpClient,
    private val clientDisabledRedirects: OkHttpClient,
    private val requestExecutor: RequestHandler
) : ResourceLoader {

    companion object {
        /**
         * The codes 408, 500, 502, 503 and 504 are exposed to other code through
         * getRetryStatusCodes.
         */
        private val RETRY_STATUS_CODES = listOf(408, 500, 502, 503, 504)
        fun getRetryStatusCodes(): List<Int> = RETRY_STATUS_CODES
    }

    override fun loadResourceAlternate(id: String?, flowId: String): StatusResult? {
        // Tags socket traffic from the calling thread with 1 for TrafficStats, and the tag stays
        // on that thread after the call returns.
        TrafficStats.setThreadStatsTag(1)
        // Runs on the client without gzip with the default failure handler, and the channel value
        // must be a Configuration2 or the cast throws ClassCastException.
        val response = RequestFactory.executeWithDefaultFailureHandler(
            RequestFactory.instance,
            clientWithoutGzip,
            RequestFactory.buildJsonRequest(id, flowId, configProvider.channel.value as Configuration2),
            configProvider.channel.value as Configuration2
        )

        Logger.v("MA_NETWORK", "Status identity request:" + response?.code)
        return StatusResult(
            statusCode = response?.code ?: -1,
            success = response != null && response.isSuccessful && response.body != null
        )
    }

    override fun loadResourceFromRequest(body: ByteArrayHolder, endpoint: String?): StatusResult? {
        TrafficStats.setThreadStatsTag(1)
        // Protobuf payloads go through the default client with SendStatusErrorHandler instead of
        // the default failure handler.
        val response = RequestFactory.executeRequest(
            client,
            RequestFactory.buildProtobufRequest(body, endpoint, configProvider.channel.value as Configuration2),
            configProvider.channel.value as Configuration2,
            SendStatusErrorHandler
        )

        Logger.v("MA_NETWORK", "Status send data:" + response?.code)
        return StatusResult(
            statusCode = response?.code ?: -1,
            success = response != null && response.isSuccessful && response.body != null
        )
    }

    override fun loadResource(url: String?, body: String?): StatusResult? {
        TrafficStats.setThreadStatsTag(1)
        val response = RequestFactory.executeWithDefaultFailureHandler(
            RequestFactory.instance,
            clientWithoutGzip,
            RequestFactory.buildPostRequest(url, body, configProvider.channel.value as Configuration2),
            configProvider.channel.value as Configuration2
        )

        Logger.v("MA_NETWORK", "Status cookie matching:" + response?.code)
        // The body goes to MaIdParser even when the status is not 2xx, so session can be filled
        // while success is false.
        val responseBody = response?.body
        return StatusResult(
            statusCode = response?.code ?: -1,
            success = response != null && response.isSuccessful && responseBody != null,
            session = responseBody?.let { MaIdParser.parseMaId(it) }
        )
    }

    /**
     * Runs on clientDisabledRedirects, and the body is read once with string() and parsed even
     * when success is false; string() can throw the declared IOException.
     */
    @Throws(IOException::class)
    override fun loadResourceFromUri(userAgent: String?, uri: Uri): StatusResult? {
        TrafficStats.setThreadStatsTag(1)
        val response = RequestFactory.executeWithDefaultFailureHandler(
            RequestFactory.instance,
            clientDisabledRedirects,
            RequestFactory.buildGetRequest(userAgent, uri),
            configProvider.channel.value as Configuration2
        )

        Logger.v("MA_NETWORK", "Status deeplink request:" + response?.code)
        val body = response?.body
        return StatusResult(
            statusCode = response?.code ?: -1,
            success = response != null && response.isSuccessful && body != null,
            session = body?.string()?.let { JsonMapParser.parseLocationAndParams(it) }
        )
    }

    override suspend fun fetchExperiments(
        userAgent: String?,
        flowId: String,
        clientId: String?
    ): StatusResult? {
        TrafficStats.setThreadStatsTag(1)
        val requestBuilder = Request.Builder()
        val uriBuilder = Uri.Builder()
            .scheme("https")
            .authority("metrics.example")
            .appendPath("api")
            .appendPath("splta")
            .appendPath("experiments")
            .appendQueryParameter("flowId", flowId)

        val request = requestBuilder.apply {
            url(
                (if (clientId != null) uriBuilder.appendQueryParameter("clientId", clientId) else uriBuilder)
                    .build().toString()
            )
            // A null user agent still sends the header, with an empty value.
            header("User-Agent", userAgent ?: "")
            // An explicit zero Content-Length accompanies the bodiless GET.
            addHeader("Content-Length", "0")
            get()
        }.build()

        // handle gets the full URL as its key and a RequestExecutor bound to this client and
        // request, and any failed result it returns becomes null here.
        val response = requestExecutor.handle(
            key = request.url.toString(),
            block = RequestExecutor(this, request)
        ).getOrNull()

        if (response == null) return StatusResult(-1, false)

        return StatusResult(
            statusCode = response.code,
            success = response.isSuccessful && response.body != null,
            session = runCatching { response.body?.let {
                // A non-JSON body throws here and leaves session null while the status is kept.
                val json = JSONObject(it.string())
                // Each feature value is stored as its string form ("null" when absent)
                val features = runCatching { json.getJSONObject("features") }.getOrNull()
                    ?.let { featuresJson ->
                        featuresJson.keys().asSequence().associateWith { key ->
                            (if (featuresJson.has(key)) featuresJson.get(key) else null).toString()
                        }
                    }
                // A non-numeric element throws from getLong and, like a non-JSON body, leaves
                // session null.
                val variants = runCatching { json.getJSONArray("variants") }.getOrNull()
                    ?.let { variantsJson -> List(variantsJson.length()) { index -> variantsJson.getLong(index) } }
                // Both parts are needed: {"features":{"a":1,"b":null},"variants":[3,7]} gives
                // features a="1", b="null" and variants [3,7], while a body lacking either key
                // yields a null session.
                if (features != null && variants != null) {
                    ExperimentConfig(
                        features = features, variants = variants
                    )
                } else {
                    null
                }
            } }.getOrNull()
        )
    }
}
