package ktor.client.headers

import Mf.r
import Mf.s_2
import Mf.x_2
import Qf.e_2
import Uf.J_2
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
    x_2.k(),
    x_2.l(),
    x_2.p(),
    x_2.n(),
    x_2.o()
)

private val clientName: String = "ktor-client"

public fun forEachMergedHeader(
    requestHeaders: r,
    content: e_2,
    block: (String, String) -> Unit
) {
    // Request headers are appended before content headers, so a key set by both lists the request
    // values first.
    Kf.e_2.a { appendAllHeaders(requestHeaders, content, this) }
        .d { key, values ->
            appendHeaderValues(block, key, values)
        }

    // Falls back to the client name when neither source sets this header.
    if (requestHeaders[x_2.x()] == null &&
        content.c()[x_2.x()] == null &&
        isClientEnvironmentDisabled()
    ) {
        block(x_2.x(), clientName)
    }

    // A typed value on content wins over its headers, which win over the request headers, and only
    // one value is emitted.
    val contentType = content.b()?.toString()
        ?: content.c()[x_2.i()]
        ?: requestHeaders[x_2.i()]

    val contentLength = content.a()?.toString()
        ?: content.c()[x_2.h()]
        ?: requestHeaders[x_2.h()]

    if (contentType != null) {
        val contentTypeValue = contentType.toString()
        block(x_2.i(), contentTypeValue)
    }
    if (contentLength != null) {
        val contentLengthValue = contentLength.toString()
        block(x_2.h(), contentLengthValue)
    }
}

private fun appendAllHeaders(
    requestHeaders: r,
    content: e_2,
    buildHeaders: s_2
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
    if (x_2.h() == key) return
    if (x_2.i() == key) return

    if (skippedHeaders.contains(key)) {
        values.forEach { value ->
            function(key, value)
        }
    } else {
        // Values of x_2.j() are joined with "; " and all others with ",", e.g. ["a","b"] becomes
        // "a,b". An empty list gives an empty string here but no calls for skipped headers.
        val value = when (key) {
            x_2.j() -> "; "
            else -> ","
        }
        function(key, values.joinToString(value))
    }
}

private fun isClientEnvironmentDisabled(): Boolean {
    val isNotJsPlatform = !J_2.a()
    return isNotJsPlatform
}
