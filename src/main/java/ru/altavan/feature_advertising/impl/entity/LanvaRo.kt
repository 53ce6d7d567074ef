/*
 * Holds an advertising item's texts, colors, images and optional link, and any of these fields may
 * be null.
 */
package ru.altavan.feature_advertising.impl.entity

data class LanvaRo(
    val subtitle: String?,
    val legal: String?,
    val subtitleColor: Int?,
    val legalColor: Int?,
    val backgroundUrl: String?,
    val imageUrl: String?,
    val link: Link?
) {

    /**
     * When a link is present, its target string and type are both required.
     */
    data class Link(
        val link: String,
        val type: Type
    ) {
        enum class Type {
            Deeplink, WebView, Browser, PushWoosh
        }
    }
}
