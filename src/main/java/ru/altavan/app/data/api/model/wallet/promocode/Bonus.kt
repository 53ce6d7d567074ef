/*
 * Holds a promo-code bonus whose formatted value is returned only after RateUtil removes its
 * zeros.
 */
package ru.altavan.app.data.api.model.wallet.promocode

import ru.altavan.app.utils.RateUtil

data class Bonus(
    val value: String,
    val culture: String,
    val value100: Int,
    private val valueFormatted: String
) {
    fun getValueFormatted(): String = RateUtil().removeZeros(valueFormatted)
}
