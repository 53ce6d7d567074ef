/*
 * Describes a promo button whose title, image URL and link may each be null.
 */
package ru.altavan.feature_advertising.impl.entity

data class PromoButton(
    val title: String?,
    val imageUrl: String?,
    val link: Link?
) {
    data class Link(
        val link: String,
        val type: Type
    ) {
        /**
         * Unlike LanvaRo.Link.Type, this set also includes ExternalLink.
         */
        enum class Type {
            Deeplink, WebView, ExternalLink, Browser, PushWoosh
        }
    }
}
