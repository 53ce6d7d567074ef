// Stand-in for DivKit (com.yandex.div.json.ParsingErrorLogger): where errors met while parsing div JSON go.
package com.yandex.div.json

import android.util.Log

fun interface ParsingErrorLogger {
    fun logError(e: Exception)

    companion object {
        @JvmField
        val LOG = ParsingErrorLogger { Log.e("DivParsing", "Failed to parse div data", it) }

        @JvmField
        val ASSERT = ParsingErrorLogger { throw it }
    }
}
