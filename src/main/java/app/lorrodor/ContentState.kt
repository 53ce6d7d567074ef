/*
 * Declares three state constants; reordering them changes each ordinal and compareTo result.
 */
package app.lorrodor

enum class ContentState {
    LOADING, CONTENT, PURCHASE
}
