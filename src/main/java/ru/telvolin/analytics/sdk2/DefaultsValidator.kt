package ru.telvolin.analytics.sdk2

/**
 * Checks remote config defaults before they are stored: every key must be non-blank.
 */
internal object DefaultsValidator {
    fun validate(defaults: Map<String, String>): Result<Map<String, String>> {
        val blankKey = defaults.keys.firstOrNull { it.isBlank() }
        return if (blankKey == null) {
            Result.success(defaults)
        } else {
            Result.failure(IllegalArgumentException("Remote config default key must not be blank"))
        }
    }
}
