package ru.altavan.app.ui.rentHelp

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.app.R
import ru.altavan.app.ui.stories.StoriesScreen
import testsupport.until
import testsupport.untilFound

/**
 * Job: ride help. The help screen's scooter tile opens the stories of a scooter ride, one progress segment a story,
 * the first story's video with its text; the close icon dismisses them.
 */
@RunWith(RobolectricTestRunner::class)
class RideHelpTest {

    private val step = Duration.ofMillis(20)

    @Test
    fun theScooterTileShowsTheScooterStories() {
        val activity = Robolectric.buildActivity(RentHelpActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.clScooter).performClick()
        val fragments = activity.supportFragmentManager
        val stories = untilFound("the stories", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<StoriesScreen>().singleOrNull()?.takeIf { it.isResumed } }
        val view = stories.requireView()
        assertEquals(5, view.findViewById<LinearLayout>(R.id.videoIndicator).childCount)
        assertEquals(activity.getString(R.string.stories_ride_onboarding_scooter_push_and_ride), view.findViewById<TextView>(R.id.tvMessage).text.toString())

        view.findViewById<View>(R.id.storiesFullCloseIcon).performClick()
        until("the stories closed", { fragments.fragments }, step) { fragments.fragments.none { it is StoriesScreen } }
    }
}
