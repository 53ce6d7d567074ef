/*
 * Gson builds this response from JSON, filling each property from the key named in its
 * SerializedName annotation; the nested Rate and Item classes mirror the nested object and its
 * items array.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class RentFinishAllowResponse(
    @SerializedName("transportId")
    val transportId: String?,
    @SerializedName("locationState")
    val locationState: String?,
    @SerializedName("rate")
    val rate: Rate?,
    @SerializedName("hourlyMinutesLeft")
    val hourlyMinutesLeft: Long?,
    @SerializedName("bleProcessing")
    val bleProcessing: Boolean?
) {
    data class Rate(
        @SerializedName("id")
        val id: String?,
        @SerializedName("isFixed")
        val isFixed: Boolean?,
        @SerializedName("items")
        val items: List<Item>?,
        @SerializedName("rateType")
        val rateType: String?
    ) {
        data class Item(
            @SerializedName("isRepeat")
            val isRepeat: Boolean?,
            @SerializedName("isActive")
            val isActive: Boolean?
        )
    }
}
