/*
 * Request payload naming the card, pass id and day count to buy.
 */
package ru.altavan.app.data.api.model.daily_pass

data class SolteTiaBuyRequestBody(
    val cardId: String?,
    val solteTiaId: String?,
    val daysPeriod: Long?
)
