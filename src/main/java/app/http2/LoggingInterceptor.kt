/*
 * Logs each HTTP exchange to the Android debug log when level is ALL, and passes requests straight
 * on when it is NONE. intercept writes the request line, headers and body, proceeds down the
 * chain, then writes the status line, response headers and body. isEncoded and isPlainText decide
 * whether a body is printed or replaced by a size note. Every line goes through logChunked with
 * one random id shared by the whole exchange.
 */
package app.http2

import android.util.Log
import java.io.EOFException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

class LoggingInterceptor(private val level: Level) : Interceptor {

	enum class Level {
		NONE, ALL
	}

	private val charset = Charset.forName("UTF-8")

	/**
	 * Only identity and gzip count as readable, since gzip responses are inflated below; any other
	 * encoding leaves the body unprinted.
	 */
	private fun isEncoded(headers: Headers): Boolean {
		val contentEncoding = headers["Content-Encoding"]
		return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true) && !contentEncoding.equals("gzip", ignoreCase = true)
	}

	/**
	 * Inspects at most 64 bytes and 16 code points. A non-whitespace control character means
	 * binary, and a multi-byte character cut off at the limit throws EOFException, which also
	 * gives false.
	 */
	private fun isPlainText(buffer: Buffer): Boolean {
		try {
			val prefix = Buffer()
			val byteCount = if (buffer.size < 64) buffer.size else 64L
			buffer.copyTo(prefix, 0, byteCount)
			for (i in 0..15) {
				if (prefix.exhausted()) {
					break
				}
				val codePoint = prefix.readUtf8CodePoint().toInt()
				if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
					return false
				}
			}
			return true
		} catch (e: EOFException) {
			return false
		}
	}

	/**
	 * Keeps each log call at 1003 characters including the prefix. For id 42 the prefix tId=42$#
	 * has 8 characters, so the text is split recursively into 995-character pieces.
	 */
	private fun logChunked(id: Int, log: String) {
		val prefix = "tId=$id$#"

		if (log.length > 1003 - prefix.length) {
			val length = 1003 - prefix.length
			Log.d("mts-pay-metric-http", prefix + log.substring(0, length))
			logChunked(id, log.substring(length))
		} else {
			Log.d("mts-pay-metric-http", prefix + log)
		}
	}

	private fun logHeaders(id: Int, headers: Headers, isLogContentHeaders: Boolean = true) {
		for (i in 0 until headers.size) {
			// When false, Content-Type and Content-Length are skipped because they were already
			// printed from the request body.
			if (!isLogContentHeaders && (headers.name(i).equals("Content-Type", ignoreCase = true) || headers.name(i).equals("Content-Length", ignoreCase = true))) {
				continue
			}
			logChunked(id, headers.name(i) + ": " + headers.value(i))
		}
	}

	override fun intercept(chain: Interceptor.Chain): Response {
		// An id from 0 to 254 tags every line of this exchange; ids can repeat between exchanges.
		val num = Random.nextInt(0, 0xff)
		val request = chain.request()
		val sb = StringBuilder()

		if (level == Level.NONE) {
			return chain.proceed(request)
		}

		val requestBody = request.body

		sb.append("-->").append(" ").append(request.method).append(" ").append(request.url)

		val connection = chain.connection()
		if (connection != null) {
			sb.append(" ").append(connection.protocol())
		}

		logChunked(num, sb.toString())
		sb.clear()

		if (requestBody != null) {
			// Request body type
			if (requestBody.contentType() != null) {
				logChunked(num, "Content-Type: ${requestBody.contentType()}")
			}
			if (requestBody.contentLength() != -1L) {
				// Request body length
				logChunked(num, "Content-Length: ${requestBody.contentLength()}")
			}
		}

		var isLogContentHeaders = false
		if (requestBody?.contentType() == null) {
			isLogContentHeaders = true
		}
		// Request headers
		logHeaders(num, request.headers, isLogContentHeaders)

		sb.append("--> END").append(" ").append(request.method)

		if (isEncoded(request.headers)) {
			sb.append(" (encoded body omitted)")
		} else if (requestBody != null) {
			val buffer = Buffer()
			requestBody.writeTo(buffer)

			val contentType = requestBody.contentType()
			val resCharset = contentType?.charset(charset) ?: charset

			if (isPlainText(buffer)) {
				logChunked(num, buffer.readString(resCharset))

				sb.append(" ").append("(").append(requestBody.contentLength()).append("-byte body)")
			} else {
				sb.append(" (binary ").append(requestBody.contentLength()).append("-byte body omitted)")
			}
		}

		logChunked(num, sb.toString())
		sb.clear()

		val startNs = System.nanoTime()

		// Failures are logged under the same id and rethrown unchanged to the caller.
		val response = runCatching {
			chain.proceed(request)
		}.getOrElse { exception ->
			logChunked(num, "<-- HTTP FAILED: $exception")
			println("\u207d\u207d(\u0a6d\ua426 \u2022\u0300\u0414\u2022\u0301 )\u0a6d*\u207e\u207e")
			throw exception
		}

		// Measures only chain.proceed, not the request logging before it.
		val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
		sb.append("<--").append(" ").append(response.code)

		if (response.message.isNotEmpty()) {
			sb.append(" ").append(response.message)
		}
		sb.append(" ").append(response.request.url).append(" ").append("($elapsedMs ms)")

		logChunked(num, sb.toString())
		sb.clear()

		// Response headers
		logHeaders(num, response.headers)

		sb.append("<-- END HTTP").append(" ")

		if (isEncoded(response.headers)) {
			sb.append("(encoded body omitted)")
		} else {
			val responseBody = response.body
			if (responseBody != null) {
				val source = responseBody.source()
				// Buffers the whole body in the source; the clones below leave it unread for the
				// caller.
				source.request(Long.MAX_VALUE)
				var buffer = source.buffer

				val contentType = responseBody.contentType()
				val resCharset = contentType?.charset(charset) ?: charset

				var gzippedLength: Long? = null

				val responseEncodingGZip = response.header("Content-Encoding")
				// Keeps the compressed size, then inflates a clone into a new buffer so the source
				// stays compressed.
				if (responseEncodingGZip != null && responseEncodingGZip.equals("gzip", ignoreCase = true)) {
					gzippedLength = buffer.size
					GzipSource(buffer.clone()).use {
						buffer = Buffer()
						buffer.writeAll(it)
					}
				}

				if (!isPlainText(buffer)) {
					sb.append("(binary ").append(buffer.size).append("-byte body omitted)")
					logChunked(num, sb.toString())
					return response
				}

				// A declared length of zero skips printing; an unknown length of -1 still prints.
				if (responseBody.contentLength() != 0L) {

					logChunked(num, buffer.clone().readString(resCharset))
				}

				if (gzippedLength != null) {
					sb.append("(").append(buffer.size).append("-byte, ").append(gzippedLength).append("-gzipped-byte body)")
				} else {
					sb.append("(").append(buffer.size).append("-byte body)")
				}
			}
		}

		logChunked(num, sb.toString())

		return response
	}
}
