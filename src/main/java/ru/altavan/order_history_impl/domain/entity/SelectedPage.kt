/*
 * Marks which of two pages, info or price, is selected.
 */
package ru.altavan.order_history_impl.domain.entity

enum class SelectedPage {
    INFO,
    PRICE
}
