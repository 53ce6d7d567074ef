/*
 * Shows each rent and survey screen as a fragment in the rentContainer view, with its arguments in
 * the fragment's Bundle. Most screens replace the current fragment and add a back-stack entry
 * tagged with the fragment's simple class name. The free-rent screen replaces without an entry,
 * and the comment screen is added on top of the current fragment. goBack pops one entry and finish
 * closes the activity; together with RentContainerActivity's back handling, these decide when the
 * flow ends.
 */
package ru.altavan.app.ui.main.ride.container

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import ru.altavan.app.R
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState
import ru.altavan.app.ui.main.ride.booking.BookingFragment
import ru.altavan.app.ui.main.ride.rent_finish.RentFinishFragment
import ru.altavan.app.ui.main.ride.rent_free.RentFreeFragment
import ru.altavan.app.ui.main.ride.rent_start.RentStartFragment
import ru.altavan.app.ui.main.survey.comment.HappinessCommentFragment
import ru.altavan.app.ui.main.survey.happiness.HappinessFragment
import ru.altavan.app.ui.main.survey.nps.NpsFragment

class RentRouter(private val activity: AppCompatActivity) : RentContainerContract.Router {
    /**
     * Taken once from the activity given at construction, so every transaction below targets that
     * activity.
     */
    private val fragmentManager = activity.supportFragmentManager

    override fun showRentStartScreen(transportId: String, tariffId: String, screenState: ScreenState) {
        val tag = RentStartFragment::class.java.simpleName
        val args = Bundle().apply {
            putString("ru.altavan.key.transport_id", transportId)
            putString("ru.altavan.key.tariff_id", tariffId)
            putParcelable("extra_screen_state", screenState)
        }
        val screen = RentStartFragment().apply { arguments = args }

        // replace removes whatever fragment is in rentContainer, and addToBackStack lets back or
        // goBack undo it. For the first screen this is the only entry, which is why the activity
        // finishes at a count of one instead of popping to an empty container.
        fragmentManager
            .beginTransaction()
            .replace(R.id.rentContainer, screen, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun showRentFinishScreen(screenState: ScreenState) {
        val tag = RentFinishFragment::class.java.simpleName
        val args = Bundle().apply { putParcelable("extra_screen_state", screenState) }
        val screen = RentFinishFragment().apply { arguments = args }

        fragmentManager
            .beginTransaction()
            .replace(R.id.rentContainer, screen, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun showRentFreeScreen(transportIdentifier: String) {
        val tag = RentFreeFragment::class.java.simpleName
        val screen = RentFreeFragment().apply {
            // This uses a different key from the transport id key that showRentStartScreen writes.
            arguments = bundleOf("transport_id_arg" to transportIdentifier)
        }

        // With no addToBackStack, the back-stack count stays the same, so this swap is not a
        // separate step that goBack can undo.
        fragmentManager
            .beginTransaction()
            .replace(R.id.rentContainer, screen, tag)
            .commit()
    }

    override fun showBookingScreen(screenState: ScreenState) {
        val tag = BookingFragment::class.java.simpleName
        val args = Bundle().apply { putParcelable("extra_screen_state", screenState) }
        val screen = BookingFragment().apply { arguments = args }

        fragmentManager
            .beginTransaction()
            .replace(R.id.rentContainer, screen, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun showNpsScreen(orderId: String, isBike: Boolean) {
        val tag = NpsFragment::class.java.simpleName
        val screen = NpsFragment().apply {
            // The NPS and happiness screens receive the same two keys, so switching between them
            // needs no change in their arguments.
            arguments = Bundle().apply {
                putString("ru.altavan.key.order_id", orderId)
                putBoolean("ru.altavan.key.is_bike", isBike)
            }
        }

        fragmentManager
            .beginTransaction()
            .replace(R.id.rentContainer, screen, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun showHappinessScreen(orderId: String, isBike: Boolean) {
        val tag = HappinessFragment::class.java.simpleName
        val screen = HappinessFragment().apply {
            arguments = Bundle().apply {
                putString("ru.altavan.key.order_id", orderId)
                putBoolean("ru.altavan.key.is_bike", isBike)
            }
        }

        fragmentManager
            .beginTransaction()
            .replace(R.id.rentContainer, screen, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun showHappinessCommentScreen(comment: String) {
        val tag = HappinessCommentFragment::class.java.simpleName
        // newInstance builds this fragment's arguments itself; the comment defaults to an empty
        // string in the contract.
        val screen = HappinessCommentFragment.newInstance(comment)

        // add keeps the current fragment in the container under the comment screen, so popping
        // this entry removes only the comment screen and shows the one below again.
        fragmentManager
            .beginTransaction()
            .add(R.id.rentContainer, screen, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun goBack() {
        // popBackStack is asynchronous and reverses the most recent transaction that was added to
        // the back stack.
        fragmentManager.popBackStack()
    }

    override fun finish() {
        // This ends the whole container, whatever fragments are still stacked.
        activity.finish()
    }
}
