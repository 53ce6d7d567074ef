/*
 * Maps a string key to a screen component type. fromKey lowercases both sides, so
 * "STICKERCAROUSEL" matches STICKER_CAROUSEL's key "stickerCarousel". Null, empty or unmatched
 * input returns UNKNOWN.
 */
package promo3

enum class ComponentType(val key: String) {
    STICKER("sticker"),
    BANNER("banner"),
    STICKER_CAROUSEL("stickerCarousel"),
    MARKETING_TEASER("marketingTeaser"),
    MARKETING_BANNER("marketingBanner"),
    FLOCKTORY("flocktory"),
    FLOCKTORY_TIMER("flocktoryTimer"),
    FLOCKTORY_TIMER_LOADING("flocktoryTimerLoading"),
    UNKNOWN(""),
    ;

    companion object {
        @JvmStatic
        fun fromKey(type: String?): ComponentType {
            if (type.isNullOrEmpty()) {
                return UNKNOWN
            }

            // Entries are checked in declaration order, and the first match is returned.
            for (screenType in entries) {
                if (screenType.key.lowercase() == type.lowercase()) {
                    return screenType
                }
            }

            return UNKNOWN
        }
    }
}
