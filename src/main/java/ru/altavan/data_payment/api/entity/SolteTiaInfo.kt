/*
 * Carries a nullable id, name, free-minutes count and end-time string.
 */
package ru.altavan.data_payment.api.entity

data class SolteTiaInfo(
    val solteTiaId: String?,
    val name: String?,
    val freeMinutes: Long?,
    val endFreeTime: String?,
)
