package ru.altavan.app.data.api.model

import java.util.Date

/**
 * One item of the news feed; the RSS parser fills the fields tag by tag.
 */
data class News(
    var pubDate: Date = Date(0),
    var unRead: Boolean = false,
    var title: String = "",
    var content: String = "",
    var link: String = "",
    var imgUrl: String? = null
)
