/*
 * Holds a payload whose only required field is its type; the image, texts, disclaimer and button
 * may all be absent.
 */
package ru.altavan.feature_main_screen.impl.entity.push

data class SolmeNoPush(
    val type: String,
    val imageUrl: String? = null,
    val title: String? = null,
    val description: String? = null,
    val disclaimer: Disclaimer? = null,
    val button: Button? = null,
) {
    data class Disclaimer(
        val actionUrl: String? = null,
        val title: String,
    )

    /**
     * All three fields are non-null, so any button present has a type, text and target.
     */
    data class Button(
        val type: Type,
        val text: String,
        val actionUrl: String,
    ) {
        enum class Type {
            DEEPLINK,
            URL
        }
    }
}
