/*
 * Fills the finish screen from a ride model by setting the title and making both the confirm and
 * close buttons call the presenter's back handler.
 */
package ru.altavan.app.ui.main.map.activeRide.bookingFinish

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ru.altavan.app.R
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

class BookingFinishView(
    private val viewRoot: View
) : BookingFinishContract.View {

    private var presenter: BookingFinishContract.Presenter? = null

    override fun init(presenter: BookingFinishContract.Presenter, activeRide: ActiveRideModel) {
        this.presenter = presenter

        viewRoot.run {
            // The ride number is the format argument of the title string resource.
            findViewById<AppCompatTextView>(R.id.finishTitle).text =
                context.getString(R.string.active_ride_booking_finished_title, activeRide.number)

            findViewById<AppCompatTextView>(R.id.buttonFinishYes).setOnClickListener {
                presenter.onBackPressed()
            }

            // Looked up as a plain View, so any widget type with this id works.
            findViewById<View>(R.id.buttonCloseFinishScreen).setOnClickListener {
                presenter.onBackPressed()
            }
        }
    }
}
