/*
 * Gson model of a promo button: title, subtitle and legal text blocks, each with its own text and
 * color, plus background and content images, a background color, a target link and how that link
 * opens. Every field is nullable, so absent JSON keys become null.
 */
package ru.altavan.advertising.api.entity

import com.google.gson.annotations.SerializedName

data class PromoButtonResponse(
    @SerializedName("title")
    val title: Title?,
    @SerializedName("subTitle")
    val subtitle: Title?,
    @SerializedName("legal")
    val legal: Title?,
    @SerializedName("imageBackgroundLink")
    val imageBackgroundLink: String?,
    @SerializedName("backgroundColor")
    val backgroundColor: String?,
    @SerializedName("imageContentLink")
    val imageContentLink: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("typeLink")
    val linkType: LinkType?
) {
    data class Title(
        @SerializedName("text")
        val text: String?,
        @SerializedName("color")
        val color: String?
    )

    enum class LinkType {
        /**
         * Gson matches the JSON values "0" to "4" to these constants through SerializedName. Any
         * other value gives a null linkType.
         */
        @SerializedName("0")
        WebView,
        @SerializedName("1")
        ExternalLink,
        @SerializedName("2")
        Deeplink,
        @SerializedName("3")
        PushWoosh,
        @SerializedName("4")
        Browser
    }
}
