/*
 * Holds one bonus package row for the wallet list and converts a PacketBonusEntity.Bonus into it.
 */
package ru.altavan.app.ui.main.wallet.list

import ru.altavan.app.domain.entity.PacketBonusEntity
import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class BonusModel (
    val id: String,
    val cost: String,
    val bonus: String,
    val bonusCharge: String,
    val emoji: String,
    val hot: Boolean,
    var isChanged: Boolean,
    var status: PacketBonusEntity.Status = PacketBonusEntity.Status.MINIMAL
): RecyclerAdapterItem{
    var onClick: ((position: Int, model: BonusModel) -> Unit)? = null
}
fun PacketBonusEntity.Bonus.toBonusModel(): BonusModel {
    // Arguments are positional: costFormated becomes cost, profit becomes bonus, and default
    // becomes isChanged.
    return BonusModel(id, costFormated, profit, bonusCharge, emoji, hot, default, status)
}
