/*
 * Turns a PricePeriod into JSON text with Gson and back, so it can be stored as one string.
 */
package ru.altavan.core_database.api.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.altavan.core_database.api.entity.UserSubscriptionDatabaseEntity.PricePeriod

object PricePeriodConverter {

    fun classToStoredString(data: PricePeriod): String {
        return Gson().toJson(data)
    }

    fun storedStringToClass(data: String): PricePeriod {

        // Gson throws if the stored text is not valid JSON.
        return Gson().fromJson(data, object : TypeToken<PricePeriod>() {}.type)
    }

}
