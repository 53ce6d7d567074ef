package ru.telvolin.analytics.sdk2

import android.content.ContentResolver
import android.net.Uri

/**
 * Reads one key from a key/value content provider (such as GServices): the row's value column as a
 * hexadecimal id, or null when the provider has no such row.
 */
internal object ContentProviderReader {
    fun read(contentResolver: ContentResolver, uri: Uri, keys: Array<String>): String? =
        contentResolver.query(uri, null, null, keys, null)?.use { cursor ->
            if (!cursor.moveToFirst() || cursor.columnCount < 2) {
                null
            } else {
                cursor.getString(1)?.toLongOrNull()?.let { java.lang.Long.toHexString(it) }
            }
        }
}
