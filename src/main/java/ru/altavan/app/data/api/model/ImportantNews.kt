package ru.altavan.app.data.api.model

import java.util.Date

/**
 * A news item shown as a dialog while active and between startDate and endDate. action names the
 * extra button of the dialog ("rescue" opens the problem report).
 */
data class ImportantNews(
    val id: Int,
    val startDate: Date,
    val endDate: Date,
    val active: Boolean,
    val display: ShowMethod,
    val pubDate: Date,
    val title: String,
    var content: String,
    val link: String,
    var imgUrl: String? = null,
    val action: String? = null
)
