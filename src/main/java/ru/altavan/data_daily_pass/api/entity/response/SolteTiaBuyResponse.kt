package ru.altavan.data_daily_pass.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * Every field is nullable, so callers must handle any of them being null, including succeeded.
 */
data class SolteTiaBuyResponse(
    @c_2("solteTiaId") val solteTiaId: String?,
    @c_2("endPeriodUtc") val endPeriodUtc: String?,
    @c_2("solteTiaPricePeriod") val solteTiaPricePeriod: PricePeriod?,
    @c_2("newReceiptId") val newReceiptId: String?,
    @c_2("errors") val errors: List<Error>?,
    @c_2("succeeded") val succeeded: Boolean?,
) {
    data class PricePeriod(
        @c_2("periodDays") val periodDays: Long?,
        @c_2("price") val price: ValueMoney?,
    )

    /**
     * One key can map to several value strings.
     */
    data class Error(
        @c_2("key") val key: String?,
        @c_2("value") val value: List<String>?,
    )
}
