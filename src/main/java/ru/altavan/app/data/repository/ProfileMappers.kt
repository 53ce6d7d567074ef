package ru.altavan.app.data.repository

import io.reactivex.Single
import io.reactivex.functions.Function
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.data.api.service.BikesharingProfileService

/**
 * The user's token, once issued, leads to the profile request; the token itself travels in the
 * request's TokenNeeded header, which AuthInterceptor fills.
 */
internal val profileTokenMapper = Function<String, Single<ProfileResponse>> {
    ApiFactory.getRetrofit(BikesharingProfileService::class.java).getProfile()
}

/** The profile as the server gives it. */
internal val profileResponseMapper = Function<ProfileResponse, ProfileResponse> { it }
