/*
 * Models bonus packets for display: each packet carries preformatted text fields plus a mutable
 * status that is assigned after comparing all packets' costs.
 */
package ru.altavan.app.domain.entity

data class PacketBonusEntity(
    val bonuses: List<Bonus> = emptyList()
) {
    data class Bonus(
        val name: String,
        val id: String,
        val cost: Double,
        val costFormated: String,
        val bonusCharge: String,
        val profit: String,
        val emoji: String,
        val default: Boolean,
        val hot: Boolean,
        var status: Status = Status.MINIMAL
    )

    enum class Status {
        MINIMAL, MEDIUM, HOT, MAX
    }
}
