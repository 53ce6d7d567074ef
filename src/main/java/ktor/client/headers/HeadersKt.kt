package ktor.client.headers

import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import io.ktor.util.PlatformUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Throws a NullPointerException when the calling coroutine's context has no CallContextElement.
 */
public suspend fun currentCallContext(): CoroutineContext {
    return coroutineContext[CallContextElement.Key]!!.getCallContext()
}

// Headers whose values are passed one by one instead of being joined.
private val skippedHeaders: Set<String> = setOf(
    HttpHeaders.k(),
    HttpHeaders.l(),
    HttpHeaders.p(),
    HttpHeaders.n(),
    HttpHeaders.o()
)

private val clientName: String = "ktor-client"

public fun forEachMergedHeader(
    requestHeaders: Headers,
    content: OutgoingContent,
    block: (String, String) -> Unit
) {
    // Request headers are appended before content headers, so a key set by both lists the request
    // values first.
    Kf.e_2.a { appendAllHeaders(requestHeaders, content, this) }
        .d { key, values ->
            appendHeaderValues(block, key, values)
        }

    // Falls back to the client name when neither source sets this header.
    if (requestHeaders[HttpHeaders.x()] == null &&
        content.c()[HttpHeaders.x()] == null &&
        isClientEnvironmentDisabled()
    ) {
        block(HttpHeaders.x(), clientName)
    }

    // A typed value on content wins over its headers, which win over the request headers, and only
    // one value is emitted.
    val contentType = content.b()?.toString()
        ?: content.c()[HttpHeaders.i()]
        ?: requestHeaders[HttpHeaders.i()]

    val contentLength = content.a()?.toString()
        ?: content.c()[HttpHeaders.h()]
        ?: requestHeaders[HttpHeaders.h()]

    if (contentType != null) {
        val contentTypeValue = contentType.toString()
        block(HttpHeaders.i(), contentTypeValue)
    }
    if (contentLength != null) {
        val contentLengthValue = contentLength.toString()
        block(HttpHeaders.h(), contentLengthValue)
    }
}

private fun appendAllHeaders(
    requestHeaders: Headers,
    content: OutgoingContent,
    buildHeaders: HeadersBuilder
) {
    buildHeaders.f(requestHeaders)
    buildHeaders.f(content.c())
}

private fun appendHeaderValues(
    function: (String, String) -> Unit,
    key: String,
    values: List<String>
) {
    // The keys read into contentLength and contentType are skipped here because they are emitted
    // once after the merge.
    if (HttpHeaders.h() == key) return
    if (HttpHeaders.i() == key) return

    if (skippedHeaders.contains(key)) {
        values.forEach { value ->
            function(key, value)
        }
    } else {
        // Values of HttpHeaders.j() are joined with "; " and all others with ",", e.g. ["a","b"] becomes
        // "a,b". An empty list gives an empty string here but no calls for skipped headers.
        val value = when (key) {
            HttpHeaders.j() -> "; "
            else -> ","
        }
        function(key, values.joinToString(value))
    }
}

private fun isClientEnvironmentDisabled(): Boolean {
    return !PlatformUtils.a()
}
