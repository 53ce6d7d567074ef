/*
 * Reports the feature as enabled only when the interactor loads a non-null user rating.
 */
package userrating.impl

import app.ui.callbacks.SuspendBooleanCallback
import user.rating.UserRatingInteractor

class UserRatingGate(
    private val userRatingInteractor: UserRatingInteractor,
) : SuspendBooleanCallback {

    /**
     * Suspends until the rating load finishes; any non-null rating gives true and null gives
     * false.
     */
    override suspend fun checkEnabled(): Boolean = userRatingInteractor.loadUserRating() != null
}
