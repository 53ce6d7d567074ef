/*
 * Asks the Play review API for a review flow and launches it, counting launches in persistent
 * storage so that the prompt stops after a limit.
 */
package ru.altavan.app.helper

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import ru.altavan.app.data.storage.StorageRepositoryProvider

class InAppReview(private val activity: Activity) {

    fun showInAppDialog() {
        // The check is strict, so stored counts 0 through 3 still launch. A count of 3 launches
        // and becomes 4, and the next call returns here.
        if (StorageRepositoryProvider.getInstance().inAppReviewShownTimes > MAX_IN_APP_SHOW_COUNT) return
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow { reviewInfo ->
            if (reviewInfo != null) {
                manager.launchReviewFlow(activity, reviewInfo)
                with(StorageRepositoryProvider.getInstance()) {
                    // The count grows when the launch is requested, whether or not the user
                    // finishes the review.
                    inAppReviewShownTimes++
                }
            }
        }
    }

    private fun ReviewManager.requestReviewFlow(onComplete: (ReviewInfo?) -> Unit) {
        // A failed request yields null, so showInAppDialog launches nothing and leaves the count
        // unchanged.
        requestReviewFlow().addOnCompleteListener { request ->
            onComplete(if (request.isSuccessful) request.result else null)
        }
    }

    companion object {
        private const val MAX_IN_APP_SHOW_COUNT = 3
    }
}
