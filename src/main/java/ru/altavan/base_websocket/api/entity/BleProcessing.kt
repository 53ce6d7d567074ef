/*
 * Gson-mapped payload linking an activity and a bike identifier to a scan time; every field is
 * nullable.
 */
package ru.altavan.base_websocket.api.entity

import java.util.Date

import com.google.gson.annotations.SerializedName

data class BleProcessing(
    @SerializedName("activityId") val activityId: String?,
    @SerializedName("bikeIdentifier") val bikeIdentifier: String?,
    @SerializedName("scanDateTimeUtc") val scanDateTimeUtc: Date?
)
