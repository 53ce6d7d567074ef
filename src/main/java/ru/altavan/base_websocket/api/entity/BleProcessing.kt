package ru.altavan.base_websocket.api.entity

import java.util.Date

import s8.c_2

/**
 * Every field is nullable, so consumers must check each before use.
 */
data class BleProcessing(
    @c_2("activityId") val activityId: String?,
    @c_2("bikeIdentifier") val bikeIdentifier: String?,
    @c_2("scanDateTimeUtc") val scanDateTimeUtc: Date?
)
