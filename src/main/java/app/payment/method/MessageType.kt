/*
 * Severity of a user message, parsed from its lowercase string name.
 */
package app.payment.method

enum class MessageType(val value: String) {
    INFO("info"),
    DONE("done"),
    WARNING("warning"),
    ERROR("error");

    companion object {
        @JvmStatic
        fun fromValue(type: String?): MessageType {
            // Case-insensitive match; null or unknown values, e.g. "alert", fall back to INFO.
            return entries.firstOrNull { it.value.lowercase() == type?.lowercase() } ?: INFO
        }
    }
}
