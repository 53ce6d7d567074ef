/*
 * Logo rendering styles keyed by a string, parsed case-insensitively.
 */
package app.payment.method

enum class LogoStyle(val key: String) {
    ORIGINAL_PS("originalPS"),
    WHITE_PS("whitePS"),
    STROKE("stroke"),
    DEFAULT("");

    companion object {
        @JvmStatic
        fun fromStyle(style: String?): LogoStyle {
            // Both sides are lowercased, so "WHITEPS" gives WHITE_PS; null never matches and
            // yields DEFAULT.
            return entries.firstOrNull { it.key.lowercase() == style?.lowercase() } ?: DEFAULT
        }
    }
}
