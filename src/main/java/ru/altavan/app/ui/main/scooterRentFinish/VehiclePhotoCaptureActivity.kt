/*
 * Hosts the vehicle photo screen. On creation it sets the layout, calls the App's
 * vehiclePhotoComponent with itself, then passes the order id and requested photo kind from the
 * intent to the injected presenter.
 */
package ru.altavan.app.ui.main.scooterRentFinish

import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity

class VehiclePhotoCaptureActivity : BaseActivity(), KoinComponent {

    companion object {
        const val EXTRA_ORDER_ID = "order_id"
        const val EXTRA_KEY_REQUESTED_PHOTO = "extra_key_requested_page"
        /**
         * These are the values of EXTRA_KEY_REQUESTED_PHOTO that the presenter maps to scooter or
         * bike capture.
         */
        const val EXTRA_SCOOTER_PHOTO = "scooter_general_photo"
        const val EXTRA_BIKE_PHOTO = "bike_general_photo"
    }

    /**
     * Koin resolves this lazily on first access, which in onCreate comes after
     * vehiclePhotoComponent(this).
     */
    private val presenter: VehiclePhotoContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scooter_photo_capture)
        (application as App).vehiclePhotoComponent(this)

        // Either extra may be null. A null or empty order id makes the presenter close the screen
        // with ok=false.
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID)
        val requestedPhoto = intent.getStringExtra(EXTRA_KEY_REQUESTED_PHOTO)
        presenter.init(orderId, requestedPhoto)
    }
}
