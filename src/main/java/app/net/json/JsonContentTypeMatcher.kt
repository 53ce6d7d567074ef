package app.net.json

import io.ktor.http.ContentType
import io.ktor.http.ContentTypeMatcher

/**
 * An exact match returns before the string conversion and the suffix test run.
 */
internal object JsonConverterFactory : ContentTypeMatcher {
    // Accepts the JSON content type itself, or an accepted type whose name ends in "+json".
    override fun a(contentType: ContentType): Boolean {
        val contentTypes = ContentType.a_2
        if (contentType.g(contentTypes.c())) {
            return true
        }
        val value = contentType.i().toString()
        return contentTypes.a(value) && value.endsWith(
            "+json", ignoreCase = true
        )
    }
}
