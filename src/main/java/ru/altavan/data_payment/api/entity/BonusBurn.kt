/*
 * Pairs a nullable bonus amount with its nullable burning date.
 */
package ru.altavan.data_payment.api.entity

import java.util.Date

data class BonusBurn(
    val amount: Double?,
    val burningDate: Date?,
)
