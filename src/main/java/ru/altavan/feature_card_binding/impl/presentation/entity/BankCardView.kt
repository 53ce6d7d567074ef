/*
 * Display model for a bound bank card: its id, number and an optional card network.
 */
package ru.altavan.feature_card_binding.impl.presentation.entity

data class BankCardView(
    val id: String,
    val cardNumber: String,
    val cardType: CardType?,
) {
    enum class CardType(val type: String) {
        MASTER("MasterCard"), VISA("Visa"), MIR("MIR"), HUMO("Humo"), UZCARD("UZCard")
    }
}
