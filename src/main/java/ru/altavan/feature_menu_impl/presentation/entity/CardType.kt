/*
 * Links each card kind to a fixed type string, whose letter case differs between entries.
 */
package ru.altavan.feature_menu_impl.presentation.entity

enum class CardType(
    val type: String
) {
    MASTER("MasterCard"),
    VISA("Visa"),
    MIR("MIR"),
    SBERBANK("sberbank");
}
