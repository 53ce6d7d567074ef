/*
 * Holds a card's id, number and optional type, each type carrying a display-name string.
 */
package ru.altavan.feature_card_binding_impl.presentation.entity

data class BankCardView(
    val id: String,
    val cardNumber: String,
    val cardType: CardType?
) {
    enum class CardType(val type: String) {
        MASTER("MasterCard"),
        VISA("Visa"),
        MIR("MIR"),
        HUMO("Humo"),
        UZCARD("UZCard")
    }
}
