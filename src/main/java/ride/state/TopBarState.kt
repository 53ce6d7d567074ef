/*
 * Holds the top bar's emojis, an optional selected activity id and a take-more flag.
 */
package ride.state

data class TopBarState(
    val isAllowTakeMore: Boolean = false,
    val selectedActivityId: String? = null,
    val emojis: List<Emoji> = emptyList()
)
