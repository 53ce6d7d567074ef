/*
 * Turns a Gson tree into plain Kotlin values so a Map<String, Any> field holds no Gson types.
 * Objects become maps, arrays become lists, and primitives become Boolean, Number or String, with
 * convertJsonObject and convertJsonElement calling each other for nesting. deserialize accepts
 * either an object or a string that contains one.
 */
package ru.telvolin.paysdkcore.data.deserializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.lang.reflect.Type

class JsonStringMapDeserializer : JsonDeserializer<Map<String, Any>> {

    private fun convertJsonObject(jsonObject: JsonObject): Map<String, Any> {
        // buildMap keeps insertion order, so keys come out in the order the JsonObject lists them.
        return buildMap(jsonObject.entrySet().size) {
            for ((key, value) in jsonObject.entrySet()) {
                this[key] = convertJsonElement(value)
            }
        }
    }

    private fun convertJsonElement(element: JsonElement): Any {
        return when {
            element.isJsonPrimitive -> {
                val primitive = element.asJsonPrimitive
                when {
                    primitive.isBoolean -> primitive.asBoolean
                    // This may be Gson's lazily parsed Number rather than Int or Double, so
                    // readers convert it; for 42, toInt() gives 42.
                    primitive.isNumber -> primitive.asNumber
                    else -> primitive.asString
                }
            }
            element.isJsonArray -> {
                val list = mutableListOf<Any>()
                for (item in element.asJsonArray) {
                    list.add(convertJsonElement(item))
                }
                list
            }
            element.isJsonObject -> convertJsonObject(element.asJsonObject)
            // JSON null becomes an empty string, so no value is ever null; {"a":null} gives a="".
            element.isJsonNull -> ""
            else -> element.toString()
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Map<String, Any> {

        when {
            json.isJsonObject -> {
                return convertJsonObject(json.asJsonObject)
            }
            // A JSON object may also arrive encoded as a string value
            json.isJsonPrimitive && json.asJsonPrimitive.isString -> {
                // The text {"a":1} yields {a=1}. Invalid JSON makes parseString throw, and JSON
                // that is not an object makes asJsonObject throw; either exception leaves
                // deserialize.
                val jsonObject = JsonParser.parseString(json.asString).asJsonObject
                return convertJsonObject(jsonObject)
            }
            else -> {
                return emptyMap()
            }
        }
    }
}
