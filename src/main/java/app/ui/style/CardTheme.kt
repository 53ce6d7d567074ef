package app.ui.style

/**
 * Thema karty
 */
enum class CardTheme {
    /**
     * Entry order sets ordinal(), so reordering changes ordinal-based comparisons.
     */
    ORIGINAL,
    WHITE
}
