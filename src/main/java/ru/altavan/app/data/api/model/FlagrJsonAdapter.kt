/*
 * Gson deserializer that turns the "evaluationResults" array into a FlagrResponse of Feature
 * objects. For each result it builds a name-to-boolean map from the variant attachment. The map
 * comes from the nested "feature" object if there is one, and otherwise from the attachment's own
 * primitive entries. It then packs the flag and variant fields, that map and the attachment's text
 * into one Feature. A null document or a missing array gives an empty list.
 */
package ru.altavan.app.data.api.model

import android.util.Log

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.altavan.app.domain.feature_toggle.Feature

class FlagrJsonAdapter : JsonDeserializer<FlagrResponse> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FlagrResponse {

        val features =  mutableListOf<Feature>()
        // Null json or no such array leaves features empty and skips the loop.
        val arr = json?.asJsonObject?.getAsJsonArray(EVALUATION_RESULTS)

        if(arr != null){
            for(element in arr){
                // Each element must be a JSON object, because asJsonObject throws otherwise.
                val key = element.asJsonObject
                val attachment = key?.get(VARIANT_ATTACHMENT)?.asJsonObject
                val variant = mutableMapOf<String, Boolean>()
                // Values inside "feature" are converted without a try, so a non-primitive value
                // there throws out of deserialize.
                if(attachment?.get(FEATURE) != null){
                    attachment.get(FEATURE).asJsonObject.entrySet().forEach {
                        variant[it.key] = it.value.asBoolean
                    }
                } else {
                    // Only primitives are kept, and a string or number counts as true only if its
                    // text is "true". For example, {"cards":"true","limit":5} gives cards=true and
                    // limit=false.
                    attachment?.entrySet()?.forEach {
                        try {
                            if(it.value.isJsonPrimitive){
                                variant[it.key] = it.value.asBoolean
                            }
                        } catch (e: Exception){
                            Log.d("flagr parsing error", e.message.toString())
                        }
                    }
                }

                if(key != null){
                    // Enabled is true only when variantKey is exactly "on". With no attachment,
                    // the last argument becomes the string "null" rather than null.
                    val feature = Feature(
                        key.get(FLAG_KEY)?.asString,
                        key.get(VARIANT_KEY)?.asString == FEATURE_ON,
                        key.get(FLAG_ID)?.asInt,
                        key.get(VARIANT_ID)?.asInt,
                        key.get(VARIANT_KEY)?.asString,
                        variant,
                        attachment?.asJsonObject.toString()
                    )

                    features.add(feature)
                }
            }
        }
        return FlagrResponse(features)
    }

    companion object {
        private const val EVALUATION_RESULTS = "evaluationResults"
        private const val VARIANT_ATTACHMENT = "variantAttachment"
        private const val FLAG_ID = "flagID"
        private const val VARIANT_ID = "variantID"
        private const val FLAG_KEY = "flagKey"
        private const val VARIANT_KEY = "variantKey"
        private const val FEATURE = "feature"
        private const val CARDS = "cards"
        private const val FEATURE_OFF = "off"
        private const val FEATURE_ON = "on"
    }
}
