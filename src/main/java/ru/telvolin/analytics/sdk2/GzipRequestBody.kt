package ru.telvolin.analytics.sdk2

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * Оборачивает тело запроса сжатием GZIP.
 */
internal class GzipRequestBody(
    private val delegate: RequestBody,
) : RequestBody() {

    /**
     * Delegates so the compressed body keeps the original type; gzip changes the encoding, not the
     * media type.
     */
    override fun contentType(): MediaType? = delegate.contentType()

    /**
     * The compressed size is only known after writing, so the length is reported as unknown (-1)
     * and OkHttp sends the body chunked.
     */
    override fun contentLength(): Long = -1L // unknown length => chunked

    override fun writeTo(sink: BufferedSink) {
        // Пишем в gzip-сжатый sink
        val gzipSink = GzipSink(sink).buffer()
        delegate.writeTo(gzipSink)
        // Closing flushes the buffer and writes the gzip trailer; without it the receiver gets a
        // truncated stream.
        gzipSink.close()
    }
}
