/*
 * Converts a bonus-packets response into domain packets, defaulting null fields to empty values
 * and blanking non-positive profit, then sets each packet's status: hot first, then highest or
 * lowest cost.
 */
@file:JvmName("PacketBonusEntityKt")

package ru.altavan.app.domain.entity

import ru.altavan.app.data.api.model.BonusesPacketsResponse

fun BonusesPacketsResponse.toPacketBonusEntity(): PacketBonusEntity {
    val bonuses = entries?.map { it.toBonusEntity() } ?: emptyList()
    val maxBonus = bonuses.maxByOrNull { it.cost }
    val minBonus = bonuses.minByOrNull { it.cost }
    bonuses.forEach { bonus ->
        bonus.status = when {
            bonus.hot -> PacketBonusEntity.Status.HOT
            // A single packet is both max and min and gets MAX; data-class equality means
            // identical duplicates share the label.
            bonus == maxBonus -> PacketBonusEntity.Status.MAX
            bonus == minBonus -> PacketBonusEntity.Status.MINIMAL
            else -> PacketBonusEntity.Status.MEDIUM
        }
    }
    return PacketBonusEntity(bonuses)
}

fun BonusesPacketsResponse.Bonus.toBonusEntity(): PacketBonusEntity.Bonus {
    return PacketBonusEntity.Bonus(
        name ?: "",
        id ?: "",
        cost?.value ?: 0.0,
        cost?.getValueFormatted(true) ?: "",
        bonusCharge?.getValueFormatted(true)?: "",
        profit?.run { if (this.value > 0.0) this.getValueFormatted(true) else "" } ?: "",
        emoji ?: "",
        default ?: false,
        hot ?: false
    )
}
