package ru.altavan.advertising.api.entity

import s8.c_2

/**
 * Every field is nullable, so callers must cope with any of them being absent.
 */
data class PromoButtonResponse(
    @c_2("title")
    val title: Title?,
    @c_2("subTitle")
    val subtitle: Title?,
    @c_2("legal")
    val legal: Title?,
    @c_2("imageBackgroundLink")
    val imageBackgroundLink: String?,
    @c_2("backgroundColor")
    val backgroundColor: String?,
    @c_2("imageContentLink")
    val imageContentLink: String?,
    @c_2("link")
    val link: String?,
    @c_2("typeLink")
    val linkType: LinkType?
) {
    data class Title(
        @c_2("text")
        val text: String?,
        @c_2("color")
        val color: String?
    )

    /**
     * Reordering the constants leaves each one's annotated digit unchanged.
     */
    enum class LinkType {
        @c_2("0")
        WebView,
        @c_2("1")
        ExternalLink,
        @c_2("2")
        Deeplink,
        @c_2("3")
        PushWoosh,
        @c_2("4")
        Browser
    }
}
