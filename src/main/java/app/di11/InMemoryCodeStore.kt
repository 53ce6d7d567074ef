/*
 * Keeps codes in a per-instance map keyed by the upper-cased identifier, so "abc" and "ABC" share
 * one entry; reading a missing key returns an empty string.
 */
package app.di11

import configuration.api.KeyValueStorage

class InMemoryCodeStore : KeyValueStorage {

    private var codes: MutableMap<String, String> = mutableMapOf()

    override fun store(identifier: String, code: String) {
        // An empty code is ignored and leaves any earlier value in place.
        if (code.isNotEmpty()) {
            val key = identifier.uppercase()
            codes[key] = code
        }
    }

    override fun delete(identifier: String) {
        val key = identifier.uppercase()
        codes.remove(key)
    }

    override fun read(identifier: String): String {
        val key = identifier.uppercase()
        return codes[key] ?: ""
    }
}
