/*
 * View state for the user's own passes, holding entries, errors and a success flag.
 */
package ru.altavan.daily.pass.presentation.entity

import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse

data class SolteTiaMyView(
    val entries: List<MyDailyPassesResponse.SolteTia> = emptyList(),
    val errors: List<MyDailyPassesResponse.Error> = emptyList(),
    val succeeded: Boolean
)
