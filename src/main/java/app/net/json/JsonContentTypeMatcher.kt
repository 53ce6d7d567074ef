package app.net.json

import Mf.g_2
import Mf.h_2

/**
 * An exact match returns before the string conversion and the suffix test run.
 */
internal object JsonConverterFactory : h_2 {
    // Accepts the JSON content type itself, or an accepted type whose name ends in "+json".
    override fun a(contentType: g_2): Boolean {
        val contentTypes = g_2.a_2
        if (contentType.g(contentTypes.c())) {
            return true
        }
        val value = contentType.i().toString()
        return contentTypes.a(value) && value.endsWith(
            "+json", ignoreCase = true
        )
    }
}
