package button

/**
 * Size class of the pay button, from the smallest to the widest.
 */
enum class ButtonSize {
    MIN, SMALL, MEDIUM, LARGE, MAX
}
