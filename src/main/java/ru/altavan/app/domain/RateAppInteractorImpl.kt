/*
 * Posts app ratings through the log service and checks each rating against the configured star
 * threshold.
 */
package ru.altavan.app.domain

import io.reactivex.Completable
import io.reactivex.Single
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.ReviewRequestBody
import ru.altavan.app.data.api.service.BikesharingLogService
import ru.altavan.app.data.repository.ConfigRepository

class RateAppInteractorImpl(private val configRepository: ConfigRepository) : RateAppInteractor {

    override fun postReview(rating: Int, comment: String?): Completable =
        ApiFactory.getRetrofit(BikesharingLogService::class.java).postReview(ReviewRequestBody(rating, comment))

    /**
     * With a threshold of 4, rating 4 is posted without a comment and emits true once the post
     * completes; rating 3 posts nothing and emits false.
     */
    override fun checkRateAndPostReview(rating: Int): Single<Boolean> =
        if (rating >= configRepository.getNumberOsStarsToOpenTheAppStore()) {
            postReview(rating, null).toSingleDefault(true)
        } else {
            Single.just(false)
        }
}
