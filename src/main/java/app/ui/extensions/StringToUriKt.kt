/*
 * Parses a nullable string to Uri; null input or any parse exception gives null.
 */
package app.ui.extensions

import android.net.Uri

fun String?.toUri(): Uri? {
    if (this == null) {
        return null
    }

    return try {
        Uri.parse(this)
    } catch (_: Exception) {
        null
    }
}
