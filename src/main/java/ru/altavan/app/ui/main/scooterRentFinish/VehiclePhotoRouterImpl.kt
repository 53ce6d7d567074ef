/*
 * Ends the photo activity, reporting RESULT_OK when ok is true and RESULT_CANCELED otherwise to
 * its caller.
 */
package ru.altavan.app.ui.main.scooterRentFinish

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

class VehiclePhotoRouterImpl(private val activity: AppCompatActivity): VehiclePhotoContract.Router {
    override fun finishWithResult(ok: Boolean) {
        activity.setResult(if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        activity.finish()
    }
}
