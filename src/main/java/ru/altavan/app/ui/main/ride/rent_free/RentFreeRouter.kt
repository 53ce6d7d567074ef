/*
 * Ends the screen by finishing the activity it was given.
 */
package ru.altavan.app.ui.main.ride.rent_free

import android.app.Activity

class RentFreeRouter(
        private val activity: Activity
) : RentFreeContract.Router {

    override fun finish() {
        activity.finish()
    }

}
