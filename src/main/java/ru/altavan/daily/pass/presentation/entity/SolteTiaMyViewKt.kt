/*
 * Maps the user's daily pass responses into view models, with null lists becoming empty and a null
 * success flag becoming false.
 */
package ru.altavan.daily.pass.presentation.entity

import ru.altavan.core.extensions.roundToIntOrNull
import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse

fun MyDailyPassesResponse.SolteTia.toView(filesUrl: String): SolteTiaView {
    return SolteTiaView(
        id = solteTiaId,
        // Empty when there is no price
        cost = pricePeriods?.firstOrNull()
            ?.price?.value
            ?.roundToIntOrNull()
            ?.toString().orEmpty(),
        costDescription = subheader.orEmpty(),
        descriptionItems = information?.map {
            OfertDescriptionModel(
                imageUrl = filesUrl + (it.image ?: it.imageUrl ?: ""),
                text = it.text.orEmpty()
            )
        } ?: emptyList(),
        endPeriodUtc = endPeriodUtc,
        daysPeriod = pricePeriods?.firstOrNull()?.periodDays
    )
}

fun MyDailyPassesResponse.toView(): SolteTiaMyView {
    return SolteTiaMyView(
        entries = entries ?: emptyList(),
        errors = errors ?: emptyList(),
        succeeded = succeeded ?: false
    )
}
