/*
 * Turns possibly null raw text into a non-null string.
 */
package text

interface TextSanitizer {
    fun sanitize(rawText: String?): String
}
