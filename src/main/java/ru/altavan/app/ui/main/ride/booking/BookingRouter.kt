/*
 * Turns presenter navigation into closing the host activity, first setting RESULT_OK for its
 * caller when confirming.
 */
package ru.altavan.app.ui.main.ride.booking

import android.app.Activity

internal class BookingRouter(
    private val activity: Activity
) : BookingContract.Router {

    override fun finish() {
        activity.finish()
    }

    override fun finishWithResultOk() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
