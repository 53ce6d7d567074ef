package ru.altavan.app.data.api.model

import java.util.Date

/** One important news item as the important-news service sends it; display names a ShowMethod. */
data class ImportantNewsResponse(
    val id: Int,
    val startDate: Date,
    val endDate: Date,
    val active: Boolean,
    val display: String,
    val pubDate: Date,
    val title: String,
    val content: String,
    val link: String,
    val imgUrl: String?,
    val action: String?
)
