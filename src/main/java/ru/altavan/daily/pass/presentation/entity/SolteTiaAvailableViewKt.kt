/*
 * Maps available daily pass responses into view models. Missing strings become empty, missing
 * lists become empty, and a missing success flag becomes false.
 */
package ru.altavan.daily.pass.presentation.entity

import ru.altavan.data_daily_pass.api.entity.response.AvailableDailyPassesResponse

/**
 * Cost is the preformatted price of the first price period, or empty when none exists. Passes that
 * are only available have no end date, so endPeriodUtc is null.
 */
fun AvailableDailyPassesResponse.SolteTia.toView(filesUrl: String): SolteTiaView {
    return SolteTiaView(
        id = id,
        cost = pricePeriods?.firstOrNull()?.price?.valueFormatted.orEmpty(),
        costDescription = subheader.orEmpty(),
        endPeriodUtc = null,
        descriptionItems = information?.filterNotNull()?.map {
            OfertDescriptionModel(
                imageUrl = filesUrl + (it.image ?: it.imageUrl ?: ""),
                text = it.text.orEmpty()
            )
        } ?: emptyList(),
        daysPeriod = pricePeriods?.firstOrNull()?.periodDays
    )
}

fun AvailableDailyPassesResponse.toView(): SolteTiaAvailableView {
    return SolteTiaAvailableView(
        entries = entries ?: emptyList(),
        errors = errors ?: emptyList(),
        succeeded = succeeded ?: false
    )
}
