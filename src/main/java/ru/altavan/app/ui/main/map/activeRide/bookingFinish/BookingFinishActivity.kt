/*
 * Hosts the booking-finished screen: sets its layout, calls the app's plusBookingFinishComponent,
 * then passes the intent's ride model to the presenter.
 */
package ru.altavan.app.ui.main.map.activeRide.bookingFinish

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

/**
 * Intent extra key under which the launcher passes the ride model.
 */
const val ACTIVE_RIDE_MODEL = "ACTIVE_RIDE_MODEL"

class BookingFinishActivity : AppCompatActivity(), KoinComponent {
    private val presenter: BookingFinishContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_booking_finish)
        (application as App).plusBookingFinishComponent(this)

        val activeRide = intent?.getParcelableExtra<ActiveRideModel>(ACTIVE_RIDE_MODEL)

        // A missing extra makes !! throw here, and the lazily injected presenter is first resolved
        // only after the layout is set.
        presenter.init(activeRide!!)
    }
}
