/*
 * Wraps an HttpURLConnection so that a connect can be timed and reported as an HTTP metric, while
 * the overridden getters and setters forward straight to the wrapped delegate. Callers configure
 * the wrapper like a plain connection, and setters write through, so connect later sees the same
 * method, headers and doOutput flag. connect first checks host and path against the excludedUrls
 * set, which may be shared and changed while connections run because CopyOnWriteArraySet lets
 * readers iterate a snapshot. Otherwise it times delegate.connect and, on success for a request
 * that writes no body, collects method, status, sizes and content types into an HttpMetric for the
 * optional AnalyticsApi.
 */
package ru.telvolin.analytics.sdk2

import android.os.SystemClock
import ru.telvolin.analytics.sdk2.logger.Logger
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.Permission
import java.util.concurrent.CopyOnWriteArraySet

/**
 * All connection state lives in delegate. The superclass is built with delegate.url so that its
 * protected url field, which connect reads, names the same address.
 */
internal class MonitoredHttpURLConnection(
    private val delegate: HttpURLConnection,
    private val callback: AnalyticsApi?,
    private val excludedUrls: CopyOnWriteArraySet<String>
) : HttpURLConnection(delegate.url) {

    override fun addRequestProperty(field: String?, newValue: String?) {
        delegate.addRequestProperty(field, newValue)
    }

    override fun connect() {
        // Excluded URLs are connected without reporting a metric
        if (excludedUrls.matchesAny(url.host + url.path)) {
            delegate.connect()
            return
        }

        // elapsedRealtimeNanos is monotonic, so the span is not affected by wall-clock changes
        // during the request.
        val startTime = SystemClock.elapsedRealtimeNanos()

        // Set only after delegate.connect returns, so the finally block can tell success from
        // failure without catching every exception type.
        var connectSucceeded = false
        try {
            delegate.connect()
            connectSucceeded = true
        } catch (e: IOException) {
            // The same IOException is rethrown after logging, so callers see the failure as they
            // would from an unwrapped connection. Exceptions of other types skip the log but still
            // reach the finally block, and no metric is built.
            Logger.e("MA_PERFORMANCE", "Error while connecting", e)
            throw e
        } finally {
            // This runs after both success and failure, but the status is only read after a
            // successful connect of a request without a body to write. HttpURLConnection returns
            // -1 when there is no valid HTTP response, so a metric is only built once a positive
            // status code is available.
            if (connectSucceeded && !delegate.doOutput && delegate.responseCode > 0) {
                // Reading responseCode in the condition above makes the delegate send the request
                // and read the status line. This timestamp is therefore taken after the response
                // headers arrive, so the span covers more than the connect.
                val endTime = SystemClock.elapsedRealtimeNanos()
                val duration = nanosToMillis(endTime - startTime)

                // response_payload_size is the delegate's Content-Length as an Int, which is -1
                // when the server sends no length, as with a chunked response. Request size and
                // content types are copied from headers rather than measured.
                val data = mapOf(
                    "url_response_time" to duration.toString(),
                    "url_name" to url.toString(),
                    "method" to delegate.requestMethod,
                    "response_code" to delegate.responseCode.toString(),
                    "request_payload_size" to delegate.getRequestProperty("Content-Length"),
                    "response_payload_size" to delegate.contentLength.toString(),
                    "request_content_type" to delegate.getRequestProperty("Content-Type"),
                    "response_content_type" to delegate.contentType
                )
                // With a null callback the map is built and then dropped.
                callback?.setConfig(HttpMetric(data))
            }
        }
    }

    /**
     * Only the delegate is disconnected, and nothing is reported here, so requests skipped by
     * connect are never reported.
     */
    override fun disconnect() {
        delegate.disconnect()
    }

    override fun getAllowUserInteraction(): Boolean {
        return delegate.allowUserInteraction
    }

    override fun getConnectTimeout(): Int {
        return delegate.connectTimeout
    }

    override fun getContent(): Any {
        return delegate.content
    }

    override fun getContent(types: Array<out Class<*>>?): Any {
        return delegate.getContent(types)
    }

    override fun getContentEncoding(): String? {
        return delegate.contentEncoding
    }

    override fun getContentLength(): Int {
        return delegate.contentLength
    }

    override fun getContentLengthLong(): Long {
        return delegate.contentLengthLong
    }

    override fun getContentType(): String? {
        return delegate.contentType
    }

    override fun getDate(): Long {
        return delegate.date
    }

    override fun getDefaultUseCaches(): Boolean {
        return delegate.defaultUseCaches
    }

    override fun getDoInput(): Boolean {
        return delegate.doInput
    }

    override fun getDoOutput(): Boolean {
        return delegate.doOutput
    }

    override fun getErrorStream(): InputStream? {
        return delegate.errorStream
    }

    override fun getExpiration(): Long {
        return delegate.expiration
    }

    override fun getHeaderField(pos: Int): String? {
        return delegate.getHeaderField(pos)
    }

    override fun getHeaderField(name: String?): String? {
        return delegate.getHeaderField(name)
    }

    override fun getHeaderFieldDate(name: String?, default: Long): Long {
        return delegate.getHeaderFieldDate(name, default)
    }

    override fun getHeaderFieldInt(name: String?, default: Int): Int {
        return delegate.getHeaderFieldInt(name, default)
    }

    override fun getHeaderFieldKey(posn: Int): String? {
        return delegate.getHeaderFieldKey(posn)
    }

    override fun getHeaderFieldLong(name: String?, default: Long): Long {
        return delegate.getHeaderFieldLong(name, default)
    }

    override fun getHeaderFields(): MutableMap<String, MutableList<String>> {
        return delegate.headerFields
    }

    override fun getIfModifiedSince(): Long {
        return delegate.ifModifiedSince
    }

    /**
     * The body stream comes straight from the delegate, so reading it adds nothing to the reported
     * time.
     */
    override fun getInputStream(): InputStream {
        return delegate.inputStream
    }

    override fun getInstanceFollowRedirects(): Boolean {
        return delegate.instanceFollowRedirects
    }

    override fun getLastModified(): Long {
        return delegate.lastModified
    }

    /**
     * Writing a body needs doOutput set to true, and connect reports no metric for such requests.
     */
    override fun getOutputStream(): OutputStream {
        return delegate.outputStream
    }

    override fun getPermission(): Permission {
        return delegate.permission
    }

    override fun getReadTimeout(): Int {
        return delegate.readTimeout
    }

    override fun getRequestMethod(): String {
        return delegate.requestMethod
    }

    override fun getRequestProperties(): MutableMap<String, MutableList<String>> {
        return delegate.requestProperties
    }

    override fun getRequestProperty(field: String?): String? {
        return delegate.getRequestProperty(field)
    }

    override fun getResponseCode(): Int {
        return delegate.responseCode
    }

    override fun getResponseMessage(): String {
        return delegate.responseMessage
    }

    /**
     * Reads the delegate rather than the inherited url field, so it reflects whatever URL the
     * delegate holds.
     */
    override fun getURL(): URL {
        return delegate.url
    }

    override fun getUseCaches(): Boolean {
        return delegate.useCaches
    }

    override fun setAllowUserInteraction(newValue: Boolean) {
        delegate.allowUserInteraction = newValue
    }

    override fun setChunkedStreamingMode(chunkLength: Int) {
        delegate.setChunkedStreamingMode(chunkLength)
    }

    override fun setConnectTimeout(timeoutMillis: Int) {
        delegate.connectTimeout = timeoutMillis
    }

    override fun setDefaultUseCaches(newValue: Boolean) {
        delegate.defaultUseCaches = newValue
    }

    override fun setDoInput(newValue: Boolean) {
        delegate.doInput = newValue
    }

    override fun setDoOutput(newValue: Boolean) {
        delegate.doOutput = newValue
    }

    override fun setFixedLengthStreamingMode(contentLength: Int) {
        delegate.setFixedLengthStreamingMode(contentLength)
    }

    override fun setFixedLengthStreamingMode(contentLengthLong: Long) {
        delegate.setFixedLengthStreamingMode(contentLengthLong)
    }

    override fun setIfModifiedSince(newValue: Long) {
        delegate.ifModifiedSince = newValue
    }

    override fun setInstanceFollowRedirects(followRedirects: Boolean) {
        delegate.instanceFollowRedirects = followRedirects
    }

    override fun setReadTimeout(timeoutMillis: Int) {
        delegate.readTimeout = timeoutMillis
    }

    override fun setRequestMethod(method: String?) {
        delegate.requestMethod = method
    }

    override fun setRequestProperty(field: String?, newValue: String?) {
        delegate.setRequestProperty(field, newValue)
    }

    override fun setUseCaches(newValue: Boolean) {
        delegate.useCaches = newValue
    }

    /**
     * Forwarded so that logs show the wrapped connection's description.
     */
    override fun toString(): String {
        return delegate.toString()
    }

    override fun usingProxy(): Boolean {
        return delegate.usingProxy()
    }
}
