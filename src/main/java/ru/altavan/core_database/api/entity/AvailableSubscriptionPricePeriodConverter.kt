/*
 * Serializes PricePeriod lists, including nested Period and ValueMoney values, to JSON with Gson
 * and parses them back.
 */
package ru.altavan.core_database.api.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AvailableSubscriptionPricePeriodConverter {

    fun classPeriodToString(data: List<AvailableSubscriptionEntity.PricePeriod>): String {
        return Gson().toJson(data)
    }

    fun stringPeriodToClass(data: String): List<AvailableSubscriptionEntity.PricePeriod> {
        // Gson needs this full generic type to rebuild PricePeriod objects rather than plain maps.
        val type = object : TypeToken<List<AvailableSubscriptionEntity.PricePeriod>>() {}.type
        return Gson().fromJson(data, type)
    }
}
