package ru.altavan.app.data.api.model

/**
 * Pays off a debt of the given account from the given card.
 */
data class DeptRequestBody(
    val accountId: String,
    val cardId: String
)
