package ru.altavan.app.domain

import io.reactivex.Completable
import io.reactivex.Single

interface RateAppInteractor {
    /** Sends the rating with the user's comment. */
    fun postReview(rating: Int, comment: String?): Completable

    /**
     * True when the rating reaches the remote-config threshold for the store (the rating is sent
     * first); false when the user should be asked for a comment instead.
     */
    fun checkRateAndPostReview(rating: Int): Single<Boolean>
}
