/*
 * Cashback balance states: unlinked, unavailable, or a known integer amount.
 */
package ru.altavan.feature_card_select.impl.presentation

sealed class MtsCashbackBalance {
    object Unlinked : MtsCashbackBalance()
    object Unavailable : MtsCashbackBalance()
    class Amount(val amount: Int) : MtsCashbackBalance()
}
