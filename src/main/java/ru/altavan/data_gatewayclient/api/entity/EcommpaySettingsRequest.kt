package ru.altavan.data_gatewayclient.api.entity

import java.math.BigDecimal
import s8.c_2

/**
 * Every field is nullable, so currency, amount or projectId may each be absent.
 */
data class EcommpaySettingsRequest(
    @c_2("currency")
    val currency: String?,
    @c_2("amount")
    val amount: BigDecimal?,
    @c_2("projectId")
    val projectId: String?
)
