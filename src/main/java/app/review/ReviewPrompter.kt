/*
 * Shows the Google Play in-app review prompt when attached to an activity: attach requests review
 * info asynchronously, and launchReviewFlow starts the prompt only if that request succeeded, then
 * discards its outcome.
 */
package app.review

import androidx.fragment.app.FragmentActivity
import app.activity.FragmentActivityHost
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewPrompter : FragmentActivityHost {
  override fun attach(activity: FragmentActivity) {
    val manager = ReviewManagerFactory.create(activity)
    val requestFlow = manager.requestReviewFlow()
    // Each attach call creates a new manager and a new request, and a failed request is dropped by
    // the isSuccessful check.
    requestFlow.addOnCompleteListener { task -> launchReviewFlow(manager, activity, task) }
  }

  private fun launchReviewFlow(
      manager: ReviewManager,
      activity: FragmentActivity,
      task: Task<ReviewInfo>,
  ) {
    if (task.isSuccessful) {
      val flow = manager.launchReviewFlow(activity, task.result)
      flow.addOnCompleteListener { done -> ignoreResult(done) }
    }
  }

  private fun ignoreResult(@Suppress("UNUSED_PARAMETER") completed: Task<*>) {
    // The outcome of the review flow is not used.
  }
}
