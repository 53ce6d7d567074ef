/*
 * Holds a bound bank card's id, number and optional payment-system type, each type carrying its
 * display name.
 */
package ru.altavan.feature_mercado_card_binding.impl.presentation.entity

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
        UZCARD("UZCard"),
    }
}
