/*
 * Holds available entries and errors with a success flag. Both lists default to empty, so only
 * succeeded is required.
 */
package ru.altavan.daily.pass.presentation.entity

import ru.altavan.data_daily_pass.api.entity.response.AvailableDailyPassesResponse

data class SolteTiaAvailableView(
    val entries: List<AvailableDailyPassesResponse.SolteTia> = emptyList(),
    val errors: List<AvailableDailyPassesResponse.Error> = emptyList(),
    val succeeded: Boolean
)
