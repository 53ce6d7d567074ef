/*
 * Bonus withdrawn for a bike, given both as a plain number and as money.
 */
package ru.altavan.app.data.api.model

data class SocketWithdrawnResponse(
    val bikeIdentifier: String,
    val bonusWithdrawn: Double,
    val bonusWithdrawnMoney: ValueMoney,
)
