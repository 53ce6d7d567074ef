package uikit

/**
 * What PaySdkUIKitPelneNiaView shows of one payment tool in its cell: texts, the badge flag and
 * the left icon (drawn in the cell's container when iconBackground is true).
 */
data class PaymentToolConfig(
    val title: String?,
    val subtitle: String?,
    val rightText: String?,
    val hasBadge: Boolean,
    val icon: Int,
    val iconBackground: Boolean,
)
