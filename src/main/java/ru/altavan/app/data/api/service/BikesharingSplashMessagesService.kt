/*
 * Fetches a JSON list of splash messages. No TokenNeeded header is set.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Single
import retrofit2.http.GET

interface BikesharingSplashMessagesService {
    @GET("splash_text.json")
    fun getSplashMessages(): Single<List<SplashMessageEntity>>
}

/**
 * Retrofit requires any base URL to end in a slash.
 */
const val BIKESHARING_SPLASH_TEXT_URL = "https://bikeshare.example/assets/app/"
