/*
 * Downloads an RSS feed from the profile's rssUrl and splits it into ordinary news and important
 * news, then fetches the important list from a separate service. getNews walks the feed with one
 * shared pull parser. It builds a News for each item and, when a five-part category is present, an
 * ImportantNews from the same fields; ordinary items go into latestNews. After the feed,
 * importantNewsList is replaced by the service result, chosen by whether a location is known.
 * hasUnreadNews and getImportantNews only read the lists left by the last getNews run, so they
 * report nothing before it has run.
 */
package ru.altavan.app.data.repository

import android.location.Location
import io.reactivex.Single
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import ru.altavan.app.Logger
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.ImportantNews
import ru.altavan.app.data.api.model.ImpotantNewsRequestBody
import ru.altavan.app.data.api.model.News
import ru.altavan.app.data.api.model.ShowMethod
import ru.altavan.app.data.api.service.BikesharingImportantNewsService
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl
import ru.altavan.app.logToCrashlytics
import java.io.InputStream
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewsRepositoryImpl : NewsRepository {
    /**
     * Reused by every getNews call; setInput resets it for each new stream.
     */
    private val xmlPullParser: XmlPullParser = XmlPullParserFactory.newInstance().newPullParser()

    /**
     * Ordinary items from the last parsed feed, in feed order; cleared at the start of each parse
     * and read by hasUnreadNews.
     */
    private val latestNews = mutableListOf<News>()
    /**
     * Reassigned, not just cleared, after the feed, so a caller still holding a list returned
     * earlier by getImportantNews keeps the old one.
     */
    private var importantNewsList = mutableListOf<ImportantNews>()

    /**
     * The body runs when the Single is subscribed, on the subscriber's thread, and the service
     * call further down blocks that thread with blockingGet.
     */
    override fun getNews(location: Location?, sysLocale: Locale?): Single<List<News>> = Single.create {
        // Read once per call; each item's unRead flag compares its pubDate with this date.
        val lastNewsReadDate = StorageRepositoryImpl.getLastNewsReadDate()
        var inputStream: InputStream? = null

        try {
            // A missing rssUrl makes the URL constructor throw, which lands in the catch below and
            // fails the Single.
            val url = URL(StorageSplashRepositoryHawkImpl.getProfile()?.rssUrl)
            val connection = url.openConnection()
            inputStream = connection.getInputStream()
            xmlPullParser.setInput(inputStream, null)

            var currentNews: News? = null
            var currentImportantNews: ImportantNews? = null

            latestNews.clear()
            importantNewsList.clear()
            while (true) {
                // next() advances one event; the checks below then read the eventType and name of
                // that event.
                when (xmlPullParser.next()) {
                    XmlPullParser.END_DOCUMENT -> {
                        break
                    }
                }

                // A new item starts a fresh News. Child tags are only read while currentNews is
                // set, so tags outside any item, such as the channel title, are ignored.
                if (xmlPullParser.eventType == XmlPullParser.START_TAG && xmlPullParser.name == RSS_TAG_ITEM) {
                    currentNews = News()
                } else if (xmlPullParser.eventType == XmlPullParser.END_TAG && xmlPullParser.name == RSS_TAG_ITEM && currentNews != null) {
                    // An item that produced an ImportantNews is kept out of latestNews. It is
                    // added to importantNewsList only if it is active and the current time lies
                    // strictly between startDate and endDate.
                    if (currentImportantNews != null) {
                        currentImportantNews.let { importantNews ->
                            if (importantNews.active && importantNews.startDate.before(
                                    Date()
                                ) && importantNews.endDate.after(Date())
                            ) {
                                importantNewsList.add(importantNews)
                            }
                            currentImportantNews = null
                        }
                        currentNews = null
                    } else {
                        // Plain items are appended in feed order.
                        currentNews?.let { news -> latestNews.add(news) }
                        currentImportantNews = null
                        currentNews = null

                    }
                } else if (xmlPullParser.eventType == XmlPullParser.START_TAG && currentNews != null && listOf(
                        RSS_TAG_PUB_DATE,
                        RSS_TAG_TITLE,
                        RSS_TAG_DESCRIPTION,
                        RSS_TAG_LINK,
                        RSS_TAG_CATEGORY,
                        RSS_TAG_CONTENT_ENCODED
                    ).contains(xmlPullParser.name)
                ) {
                    when (xmlPullParser.name) {
                        RSS_TAG_PUB_DATE -> try {
                            // The US locale lets English day and month names match whatever the
                            // device locale is.
                            val dateFormat = SimpleDateFormat(DATE_PATTERN, Locale.US)
                            val pubDate = dateFormat.parse(xmlPullParser.nextText())
                            currentNews.pubDate = pubDate
                            // An item is unread when it was published after the last read date; if
                            // the date fails to parse, pubDate keeps its previous value.
                            currentNews.unRead = currentNews.pubDate.after(lastNewsReadDate)
                        } catch (e: ParseException) {
                            e.logToCrashlytics(
                                "Error while parsing date",
                                NewsRepositoryImpl::class.java.simpleName.toString()
                            )
                        }
                        RSS_TAG_TITLE -> {
                            currentNews.title = xmlPullParser.nextText()
                        }
                        RSS_TAG_DESCRIPTION -> {
                            // Everything from the fixed marker paragraph onward is cut off, then
                            // the remaining paragraph tags are removed.
                            currentNews.content = xmlPullParser.nextText().substringBefore("<p>Сообщение")
                                .replace("<p>", "")
                                .replace("</p>", "")
                            // This reaches an ImportantNews only if the category tag came before
                            // the description.
                            currentImportantNews?.content = currentNews.content
                        }
                        RSS_TAG_LINK -> {
                            currentNews.link = xmlPullParser.nextText()
                        }
                        RSS_TAG_CATEGORY -> {
                            // Important news category: id, start date, end date, active flag, show method
                            val list = xmlPullParser.nextText().split(",")
                            // Categories that do not split into exactly five parts are ignored.
                            // Any bad field throws and leaves currentImportantNews unchanged.
                            if (list.count() == 5) try {
                                val id = list[0].toInt()
                                val startDate = SimpleDateFormat(
                                    DATE_PATTERN_NEWS,
                                    Locale.US
                                ).parse(list[1])
                                val endDate = SimpleDateFormat(
                                    DATE_PATTERN_NEWS,
                                    Locale.US
                                ).parse(list[2])
                                val active = list[3].toBoolean()
                                // capitalize upper-cases only the first letter, so a lowercase
                                // value maps to the enum constant spelled with a single leading
                                // capital.
                                val display =
                                    ShowMethod.valueOf(list[4].capitalize())
                                // Takes pubDate, title, content and link as parsed so far, so
                                // these tags must precede the category to be included; content
                                // arriving later is patched in by the description and
                                // content:encoded branches.
                                currentImportantNews = ImportantNews(
                                    id,
                                    startDate,
                                    endDate,
                                    active,
                                    display,
                                    currentNews.pubDate,
                                    currentNews.title,
                                    currentNews.content,
                                    currentNews.link
                                )
                            } catch (e: Exception) {
                                Logger.writeCommonDebugLog(
                                    NewsRepositoryImpl::class.java.simpleName.toString(),
                                    "Error while parsing news"
                                )
                                e.logToCrashlytics(
                                    "Error while parsing news",
                                    NewsRepositoryImpl::class.java.simpleName.toString()
                                )
                            }
                        }
                        RSS_TAG_CONTENT_ENCODED -> {
                            val contentString = xmlPullParser.nextText()
                            // Text before the first figure element becomes the content; when there
                            // is no figure element, the last character is dropped instead.
                            val index = contentString.indexOf("<figure class")
                            val content =
                                if (index != -1)
                                    contentString.substring(0, index)
                                else
                                    contentString.dropLast(1)

                            currentImportantNews?.content = content

                            // The two similar names hold different positions: the start of src=
                            // and the start of alt= including its leading space.
                            val indexIMg = contentString.indexOf("src=")
                            val indexImg = contentString.indexOf(" alt=")

                            if (indexIMg != -1 && indexImg != -1) {
                                // For src="a.jpg" alt=, src= is at 0, so the range starts at 5
                                // (after the quote); the space before alt= is at 11, so it ends at
                                // 9, the final g, giving a.jpg.
                                val img = contentString.substring(indexIMg + 5..indexImg - 2)
                                currentImportantNews?.imgUrl = img
                            }
                        }
                    }
                }
            }
            importantNewsList.clear()

            // With a location, important news come from the profile's newsUrl with coordinates and
            // a hyphenated locale such as ru-RU; without one, the menu news endpoint is used. A
            // missing newsUrl throws and fails the Single.
            importantNewsList = (if (location != null) {
                ApiFactory.getRetrofit(BikesharingImportantNewsService::class.java)
                        .getImportantNews(
                                StorageSplashRepositoryHawkImpl.getProfile()?.newsUrl ?: throw NullPointerException(),
                                location.latitude,
                                location.longitude,
                                sysLocale.toString().replace("_", "-")
                        )
                        .map(ImportantNewsMapper)
                        .blockingGet()
            } else {
                ApiFactory.getRetrofit(BikesharingImportantNewsService::class.java)
                        .getMenuNews(ImpotantNewsRequestBody(null, null, sysLocale.toString()))
                        .map(MenuNewsMapper)
                        .blockingGet()
            }).toMutableList()
            // A copy is emitted, so later parses do not change the list the subscriber received.
            it.onSuccess(latestNews.toList())
        } catch (e: Exception) {
            Logger.writeCommonDebugLog(NewsRepositoryImpl::class.java.simpleName.toString(), "Error while parsing news")
            e.logToCrashlytics(
                "Error while parsing news",
                NewsRepositoryImpl::class.java.simpleName.toString()
            )
            // Any failure, including the blocking service call, is logged and passed to the
            // subscriber; the cached lists keep whatever state the failure left.
            it.onError(e)
        } finally {
            // Runs on both paths; the stream is still null only if opening the connection failed.
            inputStream?.close()
        }
    }

    override fun hasUnreadNews(): Boolean {
        return if (latestNews.isNotEmpty()) {
            // Only the first item is compared, so the result depends on the feed listing its
            // newest item first.
            latestNews[0].pubDate.after(StorageRepositoryImpl.getLastNewsReadDate())
        } else false
    }

    /**
     * Returns the live list, not a copy.
     */
    override fun getImportantNews() = importantNewsList

    companion object {
        /**
         * Pattern for item pubDate values.
         */
        private const val DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss z"
        /**
         * Pattern for the start and end dates inside an important-news category.
         */
        private const val DATE_PATTERN_NEWS = "yyyy-MM-dd HH:mm:ss"

        // The RSS 2.0 tags read from each item.
        private const val RSS_TAG_ITEM = "item"
        private const val RSS_TAG_PUB_DATE = "pubDate"
        private const val RSS_TAG_TITLE = "title"
        private const val RSS_TAG_DESCRIPTION = "description"
        private const val RSS_TAG_LINK = "link"
        private const val RSS_TAG_CATEGORY = "category"
        /**
         * The prefixed name as the parser reports it without namespace processing, which is the
         * XmlPullParserFactory default.
         */
        private const val RSS_TAG_CONTENT_ENCODED = "content:encoded"
    }
}
