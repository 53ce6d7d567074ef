/*
 * Turns a Bonuses value into JSON text with Gson and back, so the nested value can be stored as
 * one string.
 */
package ru.altavan.core_database.api.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.altavan.core_database.api.entity.ProfileBonusesDatabaseEntity.Bonuses

object BonusesConverter {
    fun classToStoredString(data: Bonuses): String {
        return Gson().toJson(data)
    }

    fun storedStringToClass(data: String): Bonuses {
        return Gson().fromJson(data, object : TypeToken<Bonuses>() {}.type)
    }
}
