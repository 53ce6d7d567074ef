package ru.altavan.app.data.repository

import io.reactivex.functions.Function
import ru.altavan.app.data.api.model.ImportantNews
import ru.altavan.app.data.api.model.ImportantNewsResponse
import ru.altavan.app.data.api.model.ShowMethod

/** The important news for a place, each shown as its display names. */
object ImportantNewsMapper : Function<List<ImportantNewsResponse>, List<ImportantNews>> {
    override fun apply(entries: List<ImportantNewsResponse>) = entries.map { it.toImportantNews(ShowMethod.valueOf(it.display)) }
}

/** The news asked for by the menu, all shown there. */
object MenuNewsMapper : Function<List<ImportantNewsResponse>, List<ImportantNews>> {
    override fun apply(entries: List<ImportantNewsResponse>) = entries.map { it.toImportantNews(ShowMethod.Menu) }
}

private fun ImportantNewsResponse.toImportantNews(display: ShowMethod) =
    ImportantNews(id, startDate, endDate, active, display, pubDate, title, content, link, imgUrl, action)
