/*
 * Turns a JSON string into one of three LockDriverResponse objects by comparing it with each
 * object's driverName; any other string gives null.
 */
package ru.altavan.core_network.internal.utils

import ru.altavan.data_orders.api.entity.response.LockDriverResponse as LockDriverType

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class LockDriverDeserializer : JsonDeserializer<LockDriverType> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LockDriverType? {
        // A JSON object makes Gson's asString throw instead of reaching the when below.
        val value = json.asString

        return when (value) {
            LockDriverType.OfoLockDriver.driverName -> LockDriverType.OfoLockDriver
            LockDriverType.NinebotDriver.driverName -> LockDriverType.NinebotDriver
            LockDriverType.ConcoxDriver.driverName -> LockDriverType.ConcoxDriver
            else -> null
        }
    }
}
