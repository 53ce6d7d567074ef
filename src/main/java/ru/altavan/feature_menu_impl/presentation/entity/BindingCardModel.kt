/*
 * Pairs the selected card's number with its type, both kept as strings.
 */
package ru.altavan.feature_menu_impl.presentation.entity

data class BindingCardModel(
    val selectedCardNum: String,
    val selectedCardType: String
)
