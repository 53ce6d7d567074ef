/*
 * Holds a push payload that kotlinx.serialization decodes; fields with null defaults may be absent
 * from the input, while type and the non-null nested fields must be present.
 */
package ru.altavan.feature_map.impl.presentation.entity.push

import kotlinx.serialization.Serializable

@Serializable
data class SolmeNoPush(
    val type: String,
    val imageUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val disclaimer: Disclaimer? = null,
    val button: Button? = null,
) {
    @Serializable
    data class Disclaimer(
        val actionUrl: String? = null,
        val title: String,
    )

    @Serializable
    data class Button(
        val type: Type,
        val text: String,
        val actionUrl: String,
    ) {
        /**
         * Decoded by default from the exact constant name.
         */
        enum class Type {
            DEEPLINK,
            URL,
        }
    }
}
