/*
 * Carries one tariff package's fields, mostly strings, plus a minute count, city ids and two
 * discount flags; only duration lacks a default.
 */
package ru.altavan.base_tariffs.api.entity

import api.entity.response.LorroDorAvailableResponse

/**
 * Duration must always be passed, even as null; as a data class it gets value equality and copy
 * for changing single fields.
 */
data class TariffPackagesAvailableView(
    val duration: LorroDorAvailableResponse.TariffPackages.Duration?,
    val minutePassId: String = "",
    val minutes: Int = 0,
    val pricePerMinute: String = "",
    val price: String = "",
    val discountPricePerMinute: String = "",
    val discountPrice: String = "",
    val priceWithoutCurrency: String = "",
    val mtsCashbackValue: String = "",
    val symbol: String = "",
    val benefit: String = "",
    val citiesIds: List<String> = listOf(),
    val isDiscountIncluded: Boolean = false,
    val isUltraDiscountIncluded: Boolean = false,
    val discountPercent: String = "",
    val cashbackValue: String = ""
)
