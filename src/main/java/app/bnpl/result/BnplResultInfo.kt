package app.bnpl.result

/**
 * A BNPL purchase's result: its payment parts and the link to the payer's BNPL cabinet
 * (the service's bnplUrlLk).
 */
data class BnplResultInfo(
    val imageUrl: String,
    val items: List<BnplItem>?,
    val cabinetLink: String?,
    val title: String?,
)

class BnplItem(val type: BnplItemType, val order: Int)

enum class BnplItemType { PAYMENT, UNKNOWN }
