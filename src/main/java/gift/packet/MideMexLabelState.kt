/*
 * Single-value state type; the view model passes it as its initial state.
 */
package gift.packet

data object MideMexLabelState
