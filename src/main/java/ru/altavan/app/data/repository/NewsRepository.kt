package ru.altavan.app.data.repository

import android.location.Location
import io.reactivex.Single
import ru.altavan.app.data.api.model.ImportantNews
import ru.altavan.app.data.api.model.News
import java.util.Locale

/** The older screens' news: the RSS feed and the important news (what NewsRepositoryImpl implements). */
interface NewsRepository {
    fun getNews(location: Location?, sysLocale: Locale?): Single<List<News>>

    fun hasUnreadNews(): Boolean

    fun getImportantNews(): List<ImportantNews>
}
