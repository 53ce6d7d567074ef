/*
 * Pairs an icon and a text resource id with an optional activity id.
 */
package ride.state

data class Emoji(
    val activityId: String?,
    val iconId: Int,
    val textId: Int
)
