/*
 * Performs the navigation asked for by the active-ride presenter. Bottom sheets are shown on the
 * given fragment manager, tagged with their class names, and activities are started from the given
 * activity with Anko intent extras. The stories dialog gets one of two fixed sequences of five
 * instruction stories.
 */
package ru.altavan.app.ui.main.map.activeRide

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import org.jetbrains.anko.startActivity
import ru.altavan.app.ui.main.map.activeRide.bookingFinish.BookingFinishActivity
import ru.altavan.app.ui.main.map.activeRide.detailCost.ActiveRideDetailCostBottomSheet
import ru.altavan.app.ui.main.menu.HelpMenuBottomSheet
import ru.altavan.app.ui.main.wallet.BalanceActivity
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.ui.stories.StoriesScreen
import ru.altavan.app.ui.stories.Story

class ActiveRideRouterImpl(private val activity: AppCompatActivity, private val fragmentManager: FragmentManager) : ActiveRideContract.Router {
    override fun openHelpScreen(orderId: String?) {
        // The order id goes under the "ordering id" argument key and may be null.
        HelpMenuBottomSheet().apply { arguments = bundleOf(Pair("ordering id", orderId)) }
            .show(fragmentManager, HelpMenuBottomSheet::class.java.name)
    }

    override fun showFirstStartInstructions(isBike: Boolean) {
        val story = StoriesScreen()
        // True gives the bike sequence, and false gives the scooter sequence, each in the order
        // listed.
        if (isBike) {
            story.storiesRawList.addAll(
                listOf(
                    Story.STORY_BIKE_CHECK_WHEEL,
                    Story.STORY_BIKE_SCAN_QR,
                    Story.STORY_BIKE_OPEN_AUTO,
                    Story.STORY_BIKE_HELP_WITH_HAND,
                    Story.STORY_BIKE_CLOSE_LOCK
                )
            )
        } else {
            story.storiesRawList.addAll(
                listOf(
                    Story.STORY_SCOOTER_PUSH_AND_RIDE,
                    Story.STORY_SCOOTER_GAS,
                    Story.STORY_SCOOTER_BRAKE,
                    Story.STORY_SCOOTER_BORDER,
                    Story.STORY_SCOOTER_PARKING
                )
            )
        }
        story.showDialog(activity)
    }

    override fun showBindCardScreen(source: String) {
        // The source string goes under the "binding_source_type" extra.
        activity.startActivity<CardBindingActivity>(
            "binding_source_type" to source
        )
    }

    override fun openActiveRideDetailCost(model: ActiveRideModel) {
        ActiveRideDetailCostBottomSheet.newInstance(model).show(fragmentManager, ActiveRideDetailCostBottomSheet::class.java.name)
    }

    override fun openBonusesScreen() {
        activity.startActivity<BalanceActivity>()
    }

    override fun onBookingFinish(activeRideModel: ActiveRideModel) {
        // Anko stores the model as an intent extra, which needs a type it supports, such as
        // Serializable or Parcelable.
        activity.startActivity<BookingFinishActivity>(
            "ACTIVE_RIDE_MODEL" to activeRideModel
        )
    }
}
