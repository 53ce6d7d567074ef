/*
 * Icon kinds, parsed from strings case-insensitively with an INFO fallback.
 */
package icon

enum class IconType {
    INFO;

    companion object {
        @JvmStatic
        fun fromString(value: String): IconType {
            // For example, "info" or "INFO" both give INFO, and unrecognised text also falls back
            // to INFO.
            return IconType.entries.firstOrNull { it.name.lowercase() == value.lowercase() } ?: INFO
        }
    }
}
