/*
 * Carries a deposit amount as two integers, with culture and preformatted text.
 */
package ru.altavan.app.data.api.model

class DepositResponse(
    val value: Int,
    val culture: String,
    val value100: Int,
    val valueFormatted: String
)
