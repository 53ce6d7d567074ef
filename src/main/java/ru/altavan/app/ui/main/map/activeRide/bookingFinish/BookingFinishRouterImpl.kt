/*
 * Performs back navigation by delegating to the activity's own onBackPressed handling.
 */
package ru.altavan.app.ui.main.map.activeRide.bookingFinish

import androidx.appcompat.app.AppCompatActivity

class BookingFinishRouterImpl(
    private val activity: AppCompatActivity
) : BookingFinishContract.Router {
    override fun onBackPressed() {
        activity.onBackPressed()
    }
}
