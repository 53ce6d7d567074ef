/*
 * Defines exactly two size choices: SMALL and LARGE.
 */
package app.bullet

enum class Size {
    SMALL, LARGE
}
