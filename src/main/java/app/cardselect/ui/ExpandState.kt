/*
 * Two resting positions of a swipeable card row: open or closed.
 */
package app.cardselect.ui

internal enum class ExpandState {
    EXPANDED, COLLAPSED
}
