/*
 * Retrofit service that fetches the splash-screen message list from a URL given per call.
 */
package ru.altavan.core_network.api

import app.endpoints.GatewaySetting
import retrofit2.http.GET
import retrofit2.http.Url
import ru.altavan.feature_splash.domain.entity.SplashMessage

interface SplashContentService {

    @GET
    suspend fun getSplashMessages(
        @Url url: String = GatewaySetting.rebase("https://splash-content.example/assets/app/splash_text.json")
    ): List<SplashMessage>

}
