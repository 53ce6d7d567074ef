package ui.button

/**
 * Enum class representing different title styles.
 *
 */
enum class TitleStyle {
    /**
     * Represents the first title style.
     */
    TITLE_1,

    /**
     * Represents the second title style.
     */
    TITLE_2
}
