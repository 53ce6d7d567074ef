package ru.altavan.data_payment.api.entity

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * dateTimeUtc is kept as a raw String, not parsed into a Date.
 */
data class LastPurchaseResponse(
    @c_2("amount") val amount: ValueMoney?,
    @c_2("dateTimeUtc") val dateTimeUtc: String?,
    @c_2("vendorId") val vendorId: String?,
)
