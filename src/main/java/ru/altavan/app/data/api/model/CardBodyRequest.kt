package ru.altavan.app.data.api.model

/**
 * Charges the deposit package from the given card.
 */
data class CardBodyRequest(
    val cardId: String,
    val depositPackageId: String
)
