/*
 * Maps a string key to a bullet type without regard to case, so "Premium" yields PREMIUM; null,
 * empty or unmatched keys all yield UNKNOWN.
 */
package promo3

enum class BulletType(val key: String) {
    PREMIUM("premium"),
    PLAIN("plain"),
    UNKNOWN(""),
    ;

    companion object {
        @JvmStatic
        fun fromKey(type: String?): BulletType {
            if (type.isNullOrEmpty()) {
                return UNKNOWN
            }

            for (screenType in entries) {
                if (screenType.key.lowercase() == type.lowercase()) {
                    return screenType
                }
            }

            return UNKNOWN
        }
    }
}
