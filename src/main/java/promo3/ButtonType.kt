package promo3

/**
 * Enum class represents possible button types.
 */
enum class ButtonType {
    /**
     * Represents a button type of NONE.
     */
    NONE,

    /**
     * Represents a generic button type.
     */
    BUTTON;

    companion object {
        /**
         * Determines the button type based on the provided name.
         *
         * @param name The name of the button type as a string.
         * If null or empty, defaults to [NONE].
         * @return The corresponding [ButtonType] based on the input name.
         * Returns [NONE] if no matching type is found.
         */
        @JvmStatic
        fun fromName(name: String?): ButtonType {
            // Null or empty input returns NONE without scanning the entries.
            if (name.isNullOrEmpty()) {
                return NONE
            }

            for (buttonType in entries) {
                // Both sides are lowercased, so "button" and "Button" both give BUTTON.
                if (buttonType.name.lowercase() == name.lowercase()) {
                    return buttonType
                }
            }

            // Unmatched names also fall back to NONE.
            return NONE
        }
    }
}
