/*
 * Holds MyDailyPassesResponse.SolteTia entries with their errors and a success flag. Lists default
 * to empty, so callers may pass only succeeded.
 */
package ru.altavan.feature_daily_pass.impl.presentation.entity

import ru.altavan.data_daily_pass.api.entity.response.MyDailyPassesResponse

data class SolteTiaMyView(
    val entries: List<MyDailyPassesResponse.SolteTia> = emptyList(),
    val errors: List<MyDailyPassesResponse.Error> = emptyList(),
    val succeeded: Boolean
)
