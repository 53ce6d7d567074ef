/*
 * Card appearance choice parsed from a key string; exact match, with unknown or null giving PLAIN.
 */
package app.payment.method

enum class SkinType(val key: String) {
    CARD_SKIN("cardSkin"),
    PLAIN("plain");

    companion object {
        @JvmStatic
        fun fromType(type: String?): SkinType {
            return entries.firstOrNull { it.key == type } ?: PLAIN
        }
    }
}
