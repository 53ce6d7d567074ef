/*
 * Request body that pairs the paying card's id with the bonus packet to buy.
 */
package ru.altavan.app.data.api.model

data class BonusPurchaseRequestBody(
    val cardId: String,
    val bonusPacketId: String
)
