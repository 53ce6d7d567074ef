/*
 * Turns a LastPurchase into JSON text with Gson and back, so it can be stored as one string.
 */
package ru.altavan.core_database.api.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.altavan.core_database.api.entity.ProfileBonusesDatabaseEntity.LastPurchase

object LastPurchaseConverter {
    fun classToStoredString(data: LastPurchase): String {
        return Gson().toJson(data)
    }

    fun storedStringToClass(data: String): LastPurchase {
        // The anonymous TypeToken tells Gson which type to build.
        return Gson().fromJson(data, object : TypeToken<LastPurchase>() {}.type)
    }
}
