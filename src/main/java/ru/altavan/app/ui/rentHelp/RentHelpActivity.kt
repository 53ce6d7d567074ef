/*
 * Builds a vehicle help screen where tapping the scooter or bike panel opens a new StoriesScreen
 * dialog filled with a fixed, ordered list of five Story values. The close icon reuses back
 * navigation. The bike panel and its image are shown only when FlavorUtil.isUrentApp() returns
 * true.
 */
package ru.altavan.app.ui.rentHelp

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.stories.StoriesScreen
import ru.altavan.app.ui.stories.Story
import ru.altavan.app.utils.FlavorUtil

class RentHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_vehicle_help)

        // Closing goes through onBackPressed, so it acts exactly like the system back button.
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            onBackPressed()
        }

        // A fresh StoriesScreen is built on every tap, and storiesRawList is filled before
        // showDialog, so the stories play in the listed order.
        findViewById<ConstraintLayout>(R.id.clScooter).setOnClickListener {
            StoriesScreen().apply {
                storiesRawList.addAll(
                    listOf(
                        Story.STORY_SCOOTER_PUSH_AND_RIDE,
                        Story.STORY_SCOOTER_GAS,
                        Story.STORY_SCOOTER_BRAKE,
                        Story.STORY_SCOOTER_BORDER,
                        Story.STORY_SCOOTER_PARKING
                    )
                )
            }.showDialog(this)
        }

        // GONE rather than INVISIBLE, so the hidden panel and the separate bike image take no
        // layout space.
        findViewById<ConstraintLayout>(R.id.clBike).apply {
            visibility = if (FlavorUtil.isUrentApp()) View.VISIBLE else View.GONE
        }
        findViewById<AppCompatImageView>(R.id.ivBike).apply {
            visibility = if (FlavorUtil.isUrentApp()) View.VISIBLE else View.GONE
        }

        // The listener is set even when the panel is GONE; a hidden view gets no taps, so it only
        // fires when the flavor check passed.
        findViewById<ConstraintLayout>(R.id.clBike).setOnClickListener {
            StoriesScreen().apply {
                storiesRawList.addAll(
                    listOf(
                        Story.STORY_BIKE_CHECK_WHEEL,
                        Story.STORY_BIKE_SCAN_QR,
                        Story.STORY_BIKE_OPEN_AUTO,
                        Story.STORY_BIKE_HELP_WITH_HAND,
                        Story.STORY_BIKE_CLOSE_LOCK
                    )
                )
            }.showDialog(this)
        }
    }
}
