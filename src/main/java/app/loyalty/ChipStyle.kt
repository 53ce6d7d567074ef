package app.loyalty

enum class ChipStyle(val style: String) {
    PLAIN("plain"),
    PREMIUM("premium");

    companion object {
        /** Case-insensitive lookup by style value; falls back to [PLAIN]. */
        @JvmStatic
        fun fromValue(style: String?): ChipStyle {
            // Null or unrecognised styles map to PLAIN, never to PREMIUM.
            return values().find { it.style.lowercase() == style?.lowercase() }
                ?: PLAIN
        }
    }
}
