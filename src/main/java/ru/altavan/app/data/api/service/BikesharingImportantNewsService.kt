package ru.altavan.app.data.api.service

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import ru.altavan.app.data.api.model.ImportantNewsResponse
import ru.altavan.app.data.api.model.ImpotantNewsRequestBody

/**
 * Important-news service of the older data layer; ApiFactory maps it to R.string.important_new_url.
 * Its endpoints are those NewsRepositoryImpl calls (paths and query names guessed: the tree names none).
 */
interface BikesharingImportantNewsService {

    /** [url] is the profile's newsUrl. */
    @GET
    fun getImportantNews(
        @Url url: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("locale") locale: String
    ): Single<List<ImportantNewsResponse>>

    @POST("api/news/menu")
    fun getMenuNews(@Body body: ImpotantNewsRequestBody): Single<List<ImportantNewsResponse>>
}
