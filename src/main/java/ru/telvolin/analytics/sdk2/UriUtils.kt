/*
 * URI helpers, two of which wrap any exception in a Result.
 */
package ru.telvolin.analytics.sdk2

import android.net.Uri
import android.util.Patterns

object UriUtils {
    @JvmStatic
    internal fun stripQuery(uri: Uri): Result<String?> = runCatching {
        uri.buildUpon().clearQuery().build()?.toString()
    }

    @JvmStatic
    internal fun queryParams(uri: Uri): Result<Map<String, Any>?> = runCatching {
        // Names without values are dropped; one value stays a String and several become a List, so
        // "?a=1&b=2&b=3" gives {a="1", b=["2","3"]}.
        val pairs = uri.queryParameterNames
            .mapNotNull { key ->
                uri.getQueryParameters(key)
                    .takeIf(List<String>::isNotEmpty)
                    ?.let { vals -> key to if (vals.size == 1) vals.first() else vals }
            }
        val params = LinkedHashMap<String, Any>()
        for ((key, value) in pairs) {
            params[key] = value
        }
        // An empty map becomes null.
        params.takeIf(Map<String, Any>::isNotEmpty)
    }

    /**
     * matches requires the whole string, not just part of it, to fit the pattern.
     */
    @JvmStatic
    internal fun isValidUrl(url: String) = Patterns.WEB_URL.matcher(url).matches()
}
