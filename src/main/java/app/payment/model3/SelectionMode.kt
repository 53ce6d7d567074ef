/*
 * Enumerates the three modes in which a selection can be made.
 */
package app.payment.model3

/**
 * Режим выбора
 */
enum class SelectionMode {
    RECOMMENDATION,
    DEFAULT,
    INIT
}
