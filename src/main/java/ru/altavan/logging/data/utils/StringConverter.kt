/*
 * Room type converters that store a list of strings as one JSON text column through Gson and read
 * it back, passing null through unchanged.
 */
package ru.altavan.logging.data.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringConverter {
    @TypeConverter
    fun fromStringList(listString: List<String>?): String? {
        return if (listString == null) null else {
            val gson = Gson()
            // The TypeToken keeps the generic list type that erasure would lose, so ["a","b"] maps
            // to and from a two-element list.
            val type = object : TypeToken<List<String?>?>() {}.type
            gson.toJson(listString, type)
        }
    }

    @TypeConverter
    fun toStringList(listString: String?): List<String>? {
        return if (listString == null) null else {
            val gson = Gson()
            val type = object : TypeToken<List<String?>?>() {}.type
            gson.fromJson(listString, type)
        }
    }
}
