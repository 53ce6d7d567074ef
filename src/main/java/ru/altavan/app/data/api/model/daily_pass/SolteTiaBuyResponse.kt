/*
 * Purchase result carrying the pass id, period end, chosen price period, receipt and success flag,
 * with errors defaulting to an empty list.
 */
package ru.altavan.app.data.api.model.daily_pass

import ru.altavan.app.data.api.model.base.BaseResponse

data class SolteTiaBuyResponse(
    val solteTiaId: String?,
    val endPeriodUtc: String?,
    val solteTiaPricePeriod: SolteTiaAvailableResponse.SolteTia.PricePeriod?,
    val receipt: String?,
    val errors: List<BaseResponse.Error> = listOf(),
    val succeeded: Boolean
)
