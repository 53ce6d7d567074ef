/*
 * Fetches the splash message list from a full URL, which by default is SPLASH_TEXT_URL passed
 * through GatewaySetting.rebase.
 */
package ru.altavan.app.data.api.service

import app.endpoints.GatewaySetting
import retrofit2.http.GET
import retrofit2.http.Url

interface SplashContentService {

    @GET
    suspend fun getSplashMessages(
        @Url
        url: String = GatewaySetting.rebase(SPLASH_TEXT_URL)
    ): List<SplashMessageEntity>
}
