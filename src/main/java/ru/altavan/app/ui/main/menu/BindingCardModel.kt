/*
 * Holds a selected card's number and type, both as plain strings.
 */
package ru.altavan.app.ui.main.menu

data class BindingCardModel(
    val selectedCardNum: String,
    val selectedCardType: String
)
