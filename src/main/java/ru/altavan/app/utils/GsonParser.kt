/*
 * Turns JSON strings into the two entity types and returns a (false, null) instance whenever
 * parsing throws.
 */
package ru.altavan.app.utils

import com.google.gson.Gson
import ru.altavan.app.domain.entity.daily_pass.SolteTiaFlagrEntity
import ru.altavan.app.domain.entity.subscriptions.SubscriptionsFlagrEntity

object GsonParser {

    /**
     * Malformed JSON does not propagate. It yields SolteTiaFlagrEntity(false, null), which
     * callers receive as the disabled default.
     */
    fun parseSolteTiaFlagrEntityFromString(jsonData: String?): SolteTiaFlagrEntity {
        return try {
            // A new Gson instance is built on every call, so no parser state is kept between
            // calls.
            Gson().fromJson(jsonData, SolteTiaFlagrEntity::class.java)
        } catch (e: Exception) {
            SolteTiaFlagrEntity(false, null)
        }
    }

    /**
     * Follows the same rule as the method above: any exception during parsing, such as malformed
     * JSON, yields SubscriptionsFlagrEntity(false, null) and is not passed on.
     */
    fun parseSubscriptionsFlagrEntityFromString(jsonData: String?): SubscriptionsFlagrEntity {
        return try {
            Gson().fromJson(jsonData, SubscriptionsFlagrEntity::class.java)
        } catch (e: Exception) {
            SubscriptionsFlagrEntity(false, null)
        }
    }
}
