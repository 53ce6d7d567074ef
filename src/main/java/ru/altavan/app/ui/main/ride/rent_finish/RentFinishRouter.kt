/*
 * Routes the finish-rent screen. init stores the presenter and registers a launcher for activity
 * results. showTakePhotoScreen opens the photo capture activity with the page state and order id.
 * An OK result calls the presenter back.
 */
package ru.altavan.app.ui.main.ride.rent_finish

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import ru.altavan.app.ui.main.scooterRentFinish.VehiclePhotoCaptureActivity

class RentFinishRouter(private val activity: Activity, private val fragment: Fragment) :
    RentFinishContract.Router {

    private lateinit var presenter: RentFinishContract.Presenter
    private lateinit var photoActivityStarter: ActivityResultLauncher<Intent>

    override fun init(presenter: RentFinishContract.Presenter) {
        this.presenter = presenter
        // AndroidX throws IllegalStateException if the fragment registers a result launcher after
        // it has started, so init has to run early; until it runs, showTakePhotoScreen fails on
        // the uninitialized launcher.
        photoActivityStarter =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Cancelled and other result codes are dropped, so the presenter only hears about
                // a completed capture.
                if (it.resultCode == Activity.RESULT_OK) {
                    presenter.onReturnEndRentPhoto()
                }
            }
    }

    override fun showTakePhotoScreen(
        state: String,
        orderId: String
    ) {
        val intent = Intent(activity, VehiclePhotoCaptureActivity::class.java)
        intent.putExtra("extra_key_requested_page", state)
        intent.putExtra("order_id", orderId)
        photoActivityStarter.launch(intent)
    }

    override fun finish() {
        activity.finish()
    }
}
