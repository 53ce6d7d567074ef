/*
 * Turns a DisplayName into JSON text with Gson and back, so the value can be kept as one stored
 * string; each call makes a new Gson.
 */
package ru.altavan.core_database.api.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.altavan.data_transport.api.entity.VehicleModel.DisplayName

object DisplayNameConverter {
    fun classToStoredString(data: DisplayName): String {
        return Gson().toJson(data)
    }

    fun storedStringToClass(data: String): DisplayName {
        return Gson().fromJson(data, object : TypeToken<DisplayName>() {}.type)
    }
}
