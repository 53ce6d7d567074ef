/*
 * Gson deserializer that turns the top-level evaluationResults array into a FlagrResponse with one
 * FeatureFlagrResponse per element, in array order. Each element gives a flag key, ids and a
 * variant key, and is enabled only when variantKey is exactly "on"; "off", any other key or a
 * missing one gives false. A missing array gives an empty list, never a null one.
 */
package ru.altavan.core_flagr.internal.response

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.altavan.core_flagr.api.entity.FeatureFlagrResponse

internal class FlagrJsonAdapter : JsonDeserializer<FlagrResponse> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FlagrResponse {
        val flags = mutableListOf<FeatureFlagrResponse>()
        val jsonObject = json?.asJsonObject
        // getAsJsonArray returns null when the key is absent, which leaves flags empty; a value
        // there that is not an array throws.
        val cards = json?.let { jsonObject?.getAsJsonArray(EVALUATION_RESULTS) }
        cards?.forEach {
            val item = it.asJsonObject
            val featureObject = item?.get(VARIANT_ATTACHMENT)?.asJsonObject
            val feature = featureObject?.get(FEATURE)?.asJsonObject
            val featureResponseMap = mutableMapOf<String, Any?>()
            if (feature != null) {
                // The nested feature object wins, and all of its entries are kept, objects and
                // arrays included, as JsonElement copies detached from the parsed tree.
                feature.entrySet().forEach { entry -> featureResponseMap[entry.key] = entry.value.deepCopy() }
            } else if (featureObject != null) {
                // Without a nested feature object only primitive attachment values are taken
                featureObject.entrySet()?.forEach { entry ->
                    try {
                        if (entry.value.isJsonPrimitive) {
                            featureResponseMap[entry.key] = entry.value.deepCopy()
                        }
                    } catch (e: Exception) {
                        // Only this fallback branch catches errors; an element, attachment or
                        // feature that is not an object, or a non-numeric id, throws out of
                        // deserialize.
                        Log.d("flagr parsing error", e.message.toString())
                    }
                }
            }

            item?.let {
                // With no attachment, featureObject is null, so featureInfoJson becomes the text
                // "null" and featureInfoMap stays empty.
                val flagr = FeatureFlagrResponse(
                    flagKey = item.get(FLAG_KEY)?.asString,
                    enabled = item.get(VARIANT_KEY)?.asString == FEATURE_ON,
                    flagId = item.get(FLAG_ID)?.asInt,
                    variantId = item.get(VARIANT_ID)?.asInt,
                    variantKey = item.get(VARIANT_KEY)?.asString,
                    featureInfoMap = featureResponseMap,
                    featureInfoJson = featureObject.toString()
                )
                flags.add(flagr)
            }
        }
        return FlagrResponse(flags)
    }

    companion object {
        private const val CARDS = "cards"
        private const val EVALUATION_RESULTS = "evaluationResults"
        private const val VARIANT_ATTACHMENT = "variantAttachment"
        private const val FLAG_KEY = "flagKey"
        private const val FLAG_ID = "flagID"
        private const val VARIANT_KEY = "variantKey"
        private const val VARIANT_ID = "variantID"
        private const val FEATURE = "feature"
        private const val FEATURE_ON = "on"
        private const val FEATURE_OFF = "off"
    }
}
