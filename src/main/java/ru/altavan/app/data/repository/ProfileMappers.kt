package ru.altavan.app.data.repository

import io.reactivex.SingleSource
import io.reactivex.functions.Function
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.ProfileResponse
import ru.altavan.app.data.api.service.BikesharingProfileService
import ru.altavan.app.data.storage.StorageSplashRepositoryHawkImpl

/** getProfile's step once the user token is at hand: the profile from api/Profile (the token goes in by its TokenNeeded header). */
internal val profileTokenMapper = Function<String, SingleSource<ProfileResponse>> {
    ApiFactory.getRetrofit(BikesharingProfileService::class.java).getProfile()
}

/** Keeps the fetched profile in splash storage, as ProfileInteractor does, and passes it on. */
internal val profileResponseMapper = Function<ProfileResponse, ProfileResponse> {
    it.also(StorageSplashRepositoryHawkImpl::putProfile)
}
