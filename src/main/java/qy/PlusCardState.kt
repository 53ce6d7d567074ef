package qy

/**
 * A Plus card as bound to its view: its info and whether it is the selected card.
 */
data class PlusCardState(
    val info: PlusCardInfo,
    val isSelected: Boolean,
) {
    companion object {
        /** No logo, title or badge, the default subline, not selected. */
        fun empty(): PlusCardState = PlusCardState(
            info = PlusCardInfo(
                logoUrl = null,
                logoPlaceholder = null,
                title = null,
                badge = null,
                subline = PlusCardInfo.Subline.Default,
                clickTarget = PlusCardInfo.ClickTarget(""),
            ),
            isSelected = false,
        )
    }
}
