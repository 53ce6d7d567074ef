package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * Every property is nullable and none has a default, so each constructor argument must be passed
 * and readers must null-check nested rate and items.
 */
data class RentFinishAllowResponse(
    @c_2("transportId")
    val transportId: String?,
    @c_2("locationState")
    val locationState: String?,
    @c_2("rate")
    val rate: Rate?,
    @c_2("hourlyMinutesLeft")
    val hourlyMinutesLeft: Long?,
    @c_2("bleProcessing")
    val bleProcessing: Boolean?
) {
    data class Rate(
        @c_2("id")
        val id: String?,
        @c_2("isFixed")
        val isFixed: Boolean?,
        @c_2("items")
        val items: List<Item>?,
        @c_2("rateType")
        val rateType: String?
    ) {
        data class Item(
            @c_2("isRepeat")
            val isRepeat: Boolean?,
            @c_2("isActive")
            val isActive: Boolean?
        )
    }
}
