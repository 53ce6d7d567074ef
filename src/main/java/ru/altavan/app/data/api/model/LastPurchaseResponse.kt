/*
 * Last purchase data; every field is nullable, so callers must handle nulls.
 */
package ru.altavan.app.data.api.model

data class LastPurchaseResponse(
    val amount: BonusesResponse?,
    val dateTimeUtc: String?,
    val vendorId: String?
)
