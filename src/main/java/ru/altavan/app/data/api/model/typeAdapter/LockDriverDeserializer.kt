/*
 * Maps a JSON string to one of three LockDriver objects by comparing it with each object's
 * driverName, and returns null for any unmatched string instead of failing.
 */
package ru.altavan.app.data.api.model.typeAdapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.altavan.app.data.api.model.LockDriver
import java.lang.reflect.Type

class LockDriverDeserializer : JsonDeserializer<LockDriver> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LockDriver? {
        return when {
            // The comparison is exact and case-sensitive, so a differently cased name falls
            // through to null.
            json.asString == LockDriver.OfoLockDriver.driverName -> LockDriver.OfoLockDriver
            json.asString == LockDriver.NinebotDriver.driverName -> LockDriver.NinebotDriver
            json.asString == LockDriver.ConcoxDriver.driverName -> LockDriver.ConcoxDriver
            else -> null
        }
    }
}
