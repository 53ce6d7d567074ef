/*
 * Holds one tariff's period and cost text, an optional discount and a display style that defaults
 * to DEFAULT.
 */
package ru.altavan.base_pb.api.entity

data class TariffItem(
    val period: String,
    val cost: String,
    val discount: Int?,
    val itemStyle: ItemStyle = ItemStyle.DEFAULT
) {
    /**
     * A null, zero or negative discount counts as none: 10 gives true, while 0 gives false.
     */
    fun hasDiscount(): Boolean = discount != null && discount > 0

    enum class ItemStyle {
        MTS,
        PLUS,
        DEFAULT
    }
}
