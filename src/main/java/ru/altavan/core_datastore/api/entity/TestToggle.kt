package ru.altavan.core_datastore.api.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A feature toggle of the debug configuration (TelvoFen), kept in the data store as JSON.
 */
data class TestToggle(
    val id: String,
    val key: String,
    val enabled: Boolean,
    val defaultName: String,
    val featureName: String,
    val parameters: Map<String, String>,
) {
    companion object {
        private val gson = Gson()
        private val listType = object : TypeToken<List<TestToggle>>() {}.type

        fun toJson(toggles: List<TestToggle>): String = gson.toJson(toggles, listType)
    }
}
