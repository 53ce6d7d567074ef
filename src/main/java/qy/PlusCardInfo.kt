package qy

/**
 * What a Plus card shows: the logo (its address, and the address shown when that one is missing or
 * fails), the title, the badge, the kind of subline and what a tap on the card selects.
 */
data class PlusCardInfo(
    val logoUrl: String?,
    val logoPlaceholder: String?,
    val title: String?,
    val badge: String?,
    val subline: Subline,
    val clickTarget: ClickTarget,
) {

    /** A copy without the title. */
    fun resetTitle(): PlusCardInfo = copy(title = null)

    /** A copy without the badge. */
    fun resetBadge(): PlusCardInfo = copy(badge = null)

    sealed interface Subline {
        data object Selected : Subline
        data object Default : Subline
        data object Inactive : Subline

        /** [reason] null: the default reason text. */
        data class Reason(val reason: String?) : Subline
    }

    /** The card that a tap selects, by its id. */
    data class ClickTarget(val id: String)
}
