/*
 * Builds a Koin module binding the view, router and presenter as singles around the given
 * activity, with the presenter receiving the other two through get().
 */
package ru.altavan.app.ui.main.map.activeRide.bookingFinish

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import org.koin.dsl.module
import ru.altavan.app.R

class BookingFinishModule(activity: AppCompatActivity) {
    /**
     * Since createdAtStart is false, each definition runs only when first resolved.
     */
    val module = module(createdAtStart = false) {
        single<BookingFinishContract.View> {
            // The root is looked up in the activity at resolution time, so its layout must already
            // be set.
            BookingFinishView(
                viewRoot = activity.findViewById<ConstraintLayout>(R.id.containerFragmentFinish)
            )
        }
        single<BookingFinishContract.Router> {
            BookingFinishRouterImpl(
                activity = activity
            )
        }
        single<BookingFinishContract.Presenter> {
            BookingFinishPresenter(
                view = get(),
                router = get()
            )
        }
    }
}
