/*
 * Converts Information lists to a Gson JSON string and back, with a fresh Gson on each call.
 */
package ru.altavan.core_database.api.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AvailableSubscriptionInformationConverter {

    fun classInformationToString(data: List<AvailableSubscriptionEntity.Information>): String {
        return Gson().toJson(data)
    }

    fun stringInformationToClass(data: String): List<AvailableSubscriptionEntity.Information> {
        // The anonymous TypeToken keeps the element type that erasure would drop from List.
        val type = object : TypeToken<List<AvailableSubscriptionEntity.Information>>() {}.type
        return Gson().fromJson(data, type)
    }
}
