/*
 * Logs each HTTP exchange to Android Log under one tag: the request line, headers and body, then
 * the status line with timing, headers and body. Every line of an exchange carries the same random
 * id so lines from concurrent calls can be told apart, and long lines are split into chunks. Level
 * NONE passes the request through untouched. Bodies with a Content-Encoding other than identity or
 * gzip are omitted, and so are bodies whose sample looks binary. Gzip responses are decompressed
 * from a copy, and the response body is buffered without being consumed, so the caller can still
 * read it.
 */
package app.network2

import android.util.Log
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

class HttpLoggingInterceptor2(private val level: Level) : Interceptor {

    enum class Level {
        /** No logs.  */
        NONE,

        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        ALL
    }

    private val utf8 = Charset.forName("UTF-8")

    /** Returns true if the body uses a content encoding other than identity or gzip.  */
    private fun hasEncodedBody(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    /** Returns true if the body in question probably contains human readable text. Uses a small
     * sample of code points to detect unicode control characters commonly used in binary file signatures.
     */
    private fun isPlainText(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // Samples at most the first 64 bytes and checks at most 16 code points, so binary data
            // later in the body goes undetected.
            val byteCount = if (buffer.size < 64) buffer.size else 64
            buffer.copyTo(prefix, 0, byteCount)
            var i = 0
            while (i < 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // NUL and other control characters reject the body, but tab, newline and carriage
                // return pass because they count as whitespace.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (_: EOFException) {
            // A sample whose 64-byte cut falls inside a multi-byte character can therefore be
            // reported as binary.
            return false // Truncated UTF-8 sequence.
        }
    }

    private companion object {
        private const val MAX_LOG_LINE_LENGTH = 1008

        private const val LOG_TAG = "mts-pay-okhttp"
    }

    private fun logLine(id: Int, log: String) {
        val prefix = "tId=$id$#"
        // With id 42 the prefix is "tId=42$#", 8 characters, so each chunk holds up to 1000
        // characters of the message.
        val maxChunkedLineLength = MAX_LOG_LINE_LENGTH - prefix.length
        if (log.length > maxChunkedLineLength) {
            val chunk = log.substring(0, maxChunkedLineLength)
            Log.d(LOG_TAG, "$prefix$chunk")

            val rest = log.substring(maxChunkedLineLength)
            // Recursion depth grows by one per 1000-odd characters of message.
            logLine(id, rest) // recursive call for remain
        } else {
            Log.d(LOG_TAG, "$prefix$log")
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The id is drawn from 0 to 254 and is not unique across concurrent calls.
        val tId = Random.nextInt(0, 255)
        val level = level
        val request = chain.request()
        val requestLogText = StringBuilder()

        if (level == Level.NONE) {
            return chain.proceed(request)
        }

        val requestBody = request.body

        requestLogText.append("--> ")
        requestLogText.append(request.method)
        requestLogText.append(" ")
        requestLogText.append(request.url)

        // The connection is null when installed as an application interceptor, and then the
        // protocol is not printed.
        val connection = chain.connection()
        if (connection != null) {
            requestLogText.append(" ")
            requestLogText.append(connection.protocol())
        }

        logLine(tId, requestLogText.toString())
        requestLogText.clear()

        if (requestBody != null) {
            // Request body headers are only present when installed as a network interceptor. Force
            // them to be included (when available) so there values are known.
            requestBody.contentType()?.let { logLine(tId, "Content-Type: $it") }

            // A length of -1 means unknown, and then no Content-Length line is written.
            if (requestBody.contentLength() != -1L) {
                logLine(tId, "Content-Length: ${requestBody.contentLength()}")
            }
        }

        // When the body has a content type, Content-Type and Content-Length entries in the header
        // list are skipped because they were just logged from the body.
        logHeaders(tId, request.headers, requestBody?.contentType() == null)

        requestLogText.append("--> END")
        requestLogText.append(" ")
        requestLogText.append(request.method)

        if (hasEncodedBody(request.headers)) {
            requestLogText.append(" (encoded body omitted)")
        } else if (requestBody != null) {
            val buffer = Buffer()
            val contentType = requestBody.contentType()
            val charset: Charset = contentType?.charset(utf8) ?: utf8
            // Copies the whole request body into a local buffer, so reading it for the log does
            // not touch what is sent.
            requestBody.writeTo(buffer)

            if (isPlainText(buffer)) {
                logLine(tId, buffer.readString(charset))
                requestLogText.append(" ")
                requestLogText.append("(")
                requestLogText.append(requestBody.contentLength())
                requestLogText.append("-byte body)")
            } else {
                requestLogText.append(" (binary ")
                requestLogText.append(requestBody.contentLength())
                requestLogText.append("-byte body omitted)")
            }
        }

        logLine(tId, requestLogText.toString())
        requestLogText.clear()

        val startNs = System.nanoTime()
        val response: Response
        try {
            // The original request is sent, not a copy, so logging never alters it.
            response = chain.proceed(request)
        } catch (e: Throwable) {
            logLine(tId, "<-- HTTP FAILED: $e")
            println("\u207d\u207d(\u0a6d\ua426 \u2022\u0300\u0414\u2022\u0301 )\u0a6d*\u207e\u207e")
            throw e
        }
        // The timing covers everything after this interceptor, including later interceptors and
        // the network.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody = response.body

        requestLogText.append("<-- ")
        requestLogText.append(response.code)

        // The status message is appended only when non-empty; HTTP/2 responses carry an empty
        // message. The URL and timing are always appended.
        if (response.message.isNotEmpty()) {
            requestLogText.append(" ")
            requestLogText.append(response.message)
        }
        requestLogText.append(" ")
        requestLogText.append(response.request.url)
        requestLogText.append(" ")
        requestLogText.append("($tookMs ms)")
        logLine(tId, requestLogText.toString())
        requestLogText.clear()

        logHeaders(tId, response.headers)

        requestLogText.append("<-- END HTTP")
        requestLogText.append(" ")

        if (hasEncodedBody(response.headers)) {
            requestLogText.append("(encoded body omitted)")
        } else if (responseBody != null) {
            val source = responseBody.source()
            // request() pulls the whole body into the source's buffer without consuming it, so the
            // response returned to the caller still has its body.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer

            var gzippedLength: Long? = null
            response.header("Content-Encoding")?.takeIf { it.equals("gzip", ignoreCase = true) }?.let {
                // Records the compressed size before the buffer is replaced by its decompressed
                // contents.
                gzippedLength = buffer.size
                // Decompresses a clone so the source buffer that backs the caller's body is not
                // drained.
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }

            val contentType = responseBody.contentType()
            val charset: Charset = contentType?.charset(utf8) ?: utf8

            if (!isPlainText(buffer)) {
                requestLogText.append("(binary ").append(buffer.size).append("-byte body omitted)")
                logLine(tId, requestLogText.toString())
                // A binary response ends the logging here with the omitted-body line and returns
                // the response unchanged.
                return response
            }

            if (responseBody.contentLength() != 0L) {
                // A clone is read because, for non-gzip bodies, the buffer is the response
                // source's own buffer.
                logLine(tId, buffer.clone().readString(charset))
            }

            val gzippedLengthValue = gzippedLength
            if (gzippedLengthValue != null) {
                // For example, a 2048-byte body received as 512 compressed bytes logs "(2048-byte,
                // 512-gzipped-byte body)".
                requestLogText.append("(")
                requestLogText.append(buffer.size)
                requestLogText.append("-byte, ")
                requestLogText.append(gzippedLengthValue)
                requestLogText.append("-gzipped-byte body)")
            } else {
                requestLogText.append("(")
                requestLogText.append(buffer.size)
                requestLogText.append("-byte body)")
            }
        }

        logLine(tId, requestLogText.toString())
        return response
    }

    private fun logHeaders(id: Int, headers: Headers, isLogContentHeaders: Boolean = true) {
        // Walks the header pairs in order, so a repeated header name is logged once per value.
        for (i in 0 until headers.size) {
            val isContentTypeOrLength = headers.name(i).equals("Content-Type", ignoreCase = true) ||
                    headers.name(i).equals("Content-Length", ignoreCase = true)
            if (isLogContentHeaders || !isContentTypeOrLength) {
                logLine(id, "${headers.name(i)}: ${headers.value(i)}")
            }
        }
    }
}
